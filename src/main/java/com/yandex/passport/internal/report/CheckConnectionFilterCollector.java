/*
 * Wraps one of four report parameters in a single class. Each constructor fixes kind and the value
 * text, and getName maps kind to the parameter name, so the choice of constructor decides the
 * name. shouldSend is true for every kind.
 */
package com.yandex.passport.internal.report;

import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.ui.bouncer.model.BouncerStateStringsKt;

public final class CheckConnectionFilterCollector implements ReportParam {
    // Selects which parameter name this instance reports.
    public final int kind;
    public final String value;

    /**
     * Kind 0, reported as "code"; for example, 401 gives "401". For an int argument Java picks
     * this overload over the long one, so pass a long to get kind 3.
     */
    public CheckConnectionFilterCollector(int codeParam) {
        this.kind = 0;
        this.value = String.valueOf(codeParam);
    }

    public CheckConnectionFilterCollector(LoginProperties loginPropertiesParam) {
        this.kind = 2;
        String value;
        // A null LoginProperties, or a null from the formatter, is reported as the text "null"
        // rather than failing.
        if (loginPropertiesParam == null || (value = BouncerStateStringsKt.loginPropertiesToString(loginPropertiesParam)) == null) {
            value = "null";
        }
        this.value = value;
    }

    public CheckConnectionFilterCollector(boolean forceNative) {
        this.kind = 1;
        this.value = String.valueOf(forceNative);
    }

    /**
     * Kind 3, "uid_disabled_autologin"; in getName it is reached through the default branch.
     */
    public CheckConnectionFilterCollector(long uidDisabledAutologin) {
        this.kind = 3;
        this.value = String.valueOf(uidDisabledAutologin);
    }

    @Override
    public final boolean shouldSend() {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final String getName() {
        switch (this.kind) {
            case 0:
                return "code";
            case 1:
                return "force_native";
            case 2:
                return "login_properties";
            default:
                return "uid_disabled_autologin";
        }
    }

    @Override
    public final String getValue() {
        switch (this.kind) {
            case 0:
                return this.value;
            case 1:
                return this.value;
            case 2:
                return this.value;
            default:
                return this.value;
        }
    }
}
