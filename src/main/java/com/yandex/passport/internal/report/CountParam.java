/*
 * Carries one of four count-like report parameters. kind picks the name in getName, the value is
 * always the text of the constructor argument, and shouldSend is true for every kind.
 */
package com.yandex.passport.internal.report;

public final class CountParam implements ReportParam {
    // Selects which parameter name this instance reports.
    public final int kind;
    public final String value;

    /**
     * The caller's kind is stored as given: 0 reports "count", 2 "size", and any other value, such
     * as 3, falls to "uids_hidden_count". For example, (7, 2) sends size=7. Every branch of the
     * switch stores the same text.
     */
    public CountParam(int countParam, int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.value = String.valueOf(countParam);
                return;
            case 3:
                this.value = String.valueOf(countParam);
                return;
            default:
                this.value = String.valueOf(countParam);
                return;
        }
    }

    /**
     * Kind 1, "is_finishing", with the value "true" or "false".
     */
    public CountParam(boolean isFinishing) {
        this.kind = 1;
        this.value = String.valueOf(isFinishing);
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
                return "count";
            case 1:
                return "is_finishing";
            case 2:
                return "size";
            default:
                return "uids_hidden_count";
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
