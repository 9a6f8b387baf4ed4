/*
 * Defines the report paths for sending an authorization to a track: a parentless root with three
 * children for the started, success and error stages, each a singleton pointing at the root.
 */
package com.yandex.passport.internal.report;

public final class SendAuthToTrackEvent extends ReportPath {
    public SendAuthToTrackEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    public static final SendAuthToTrackEvent INSTANCE = new SendAuthToTrackEvent(null, "send_auth_to_track");

    /**
     * This Error is a nested report path, not java.lang.Error; inside this file the simple name
     * Error means this class.
     */
    public static final class Error extends ReportPath {
        public Error(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Error INSTANCE = new Error(SendAuthToTrackEvent.INSTANCE, "error");
    }

    public static final class Started extends ReportPath {
        public Started(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Started INSTANCE = new Started(SendAuthToTrackEvent.INSTANCE, "started");
    }

    public static final class Success extends ReportPath {
        public Success(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Success INSTANCE = new Success(SendAuthToTrackEvent.INSTANCE, "success");
    }
}
