/*
 * Holds one of four report parameters selected by kind: badges from a list, two boolean flags, or
 * an upgrade source. getName maps kind to the name, the value is fixed at construction, and
 * shouldSend is true for every kind.
 */
package com.yandex.passport.internal.report;

import kotlin.NoWhenBranchMatchedException;
import com.yandex.passport.internal.upgrader.UpgradeMode;
import java.util.ArrayList;
import util.ListFormatter;

public final class SourceParam implements ReportParam {
    // Selects which parameter name this instance reports.
    public final int kind;
    public final String value;

    public SourceParam(UpgradeMode mode) {
        this.kind = 3;
        // The mapping follows UpgradeMode's declaration order, not the constant names, so
        // reordering that enum changes what is reported. An ordinal past 2 throws
        // NoWhenBranchMatchedException. For example, ordinal 1 gives source=relevance.
        int ordinal = mode.ordinal();
        String value;
        if (ordinal == 0) {
            value = "regular";
        } else if (ordinal == 1) {
            value = "relevance";
        } else if (ordinal != 2) {
            throw new NoWhenBranchMatchedException();
        } else {
            value = "request";
        }
        this.value = value;
    }

    public SourceParam(ArrayList badgesParam) {
        this.kind = 0;
        this.value = ListFormatter.format(badgesParam);
    }

    /**
     * The caller picks the name: 1 gives "is_web_view_closed", 2 "support_webauthn", and 3 or any
     * other value "source". For example, (2, true) sends support_webauthn=true. Both switch
     * branches store the same text.
     */
    public SourceParam(int kind, boolean sourceParam) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.value = String.valueOf(sourceParam);
                return;
            default:
                this.value = String.valueOf(sourceParam);
                return;
        }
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
                return "badges";
            case 1:
                return "is_web_view_closed";
            case 2:
                return "support_webauthn";
            default:
                return "source";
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
