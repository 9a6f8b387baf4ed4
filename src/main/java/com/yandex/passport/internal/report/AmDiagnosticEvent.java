/*
 * Holds the report paths for diagnostic events: a root with no parent and two children for the
 * outcome of initialization, error and success, each reached through its INSTANCE.
 */
package com.yandex.passport.internal.report;

public final class AmDiagnosticEvent extends ReportPath {
    public AmDiagnosticEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    public static final AmDiagnosticEvent INSTANCE = new AmDiagnosticEvent(null, "am_diagnostic");

    public static final class OnInitError extends ReportPath {
        public OnInitError(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        /**
         * Reading AmDiagnosticEvent.INSTANCE here first initializes the outer class, so the parent
         * passed in is already set.
         */
        public static final OnInitError INSTANCE = new OnInitError(AmDiagnosticEvent.INSTANCE, "on_init_error");
    }

    public static final class OnInitSuccess extends ReportPath {
        public OnInitSuccess(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final OnInitSuccess INSTANCE = new OnInitSuccess(AmDiagnosticEvent.INSTANCE, "on_init_success");
    }
}
