/*
 * Reports a parameter that is always sent, with a fixed name and a fixed string value; one shared
 * INSTANCE serves every caller.
 */
package com.yandex.passport.internal.report;

public final class AmVersionParam implements ReportParam {
    public static final AmVersionParam INSTANCE = new AmVersionParam();

    @Override
    public final boolean shouldSend() {
        return true;
    }

    @Override
    public final String getName() {
        return "am_version";
    }

    @Override
    public final String getValue() {
        return "7.43.0";
    }
}
