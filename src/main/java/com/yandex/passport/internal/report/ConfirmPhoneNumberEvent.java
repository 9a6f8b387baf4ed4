/*
 * Defines the report paths for phone number confirmation: a parentless root and two end states,
 * cancelled and success, each a singleton whose parent is the root.
 */
package com.yandex.passport.internal.report;

public final class ConfirmPhoneNumberEvent extends ReportPath {
    public ConfirmPhoneNumberEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * The children below read this field in their own static initializers. That first runs this
     * class's initialization, so they never see it null.
     */
    public static final ConfirmPhoneNumberEvent INSTANCE = new ConfirmPhoneNumberEvent(null, "confirm_phone_number");

    public static final class Cancelled extends ReportPath {
        public Cancelled(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Cancelled INSTANCE = new Cancelled(ConfirmPhoneNumberEvent.INSTANCE, "cancelled");
    }

    public static final class Success extends ReportPath {
        public Success(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Success INSTANCE = new Success(ConfirmPhoneNumberEvent.INSTANCE, "success");
    }
}
