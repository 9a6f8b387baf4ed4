/*
 * Report paths under the root segment "warm_up_web_view", whatever the class name: a parentless
 * root and four children for start, finish, finish with time-out and activity destroy. Each child
 * is a singleton pointing at the root.
 */
package com.yandex.passport.internal.report;

public final class Uid extends ReportPath {
    public Uid(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * Root node; every nested class here passes this INSTANCE as its parent.
     */
    public static final Uid INSTANCE = new Uid(null, "warm_up_web_view");

    public static final class ActivityDestroy extends ReportPath {
        public ActivityDestroy(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final ActivityDestroy INSTANCE = new ActivityDestroy(Uid.INSTANCE, "activity_destroy");
    }

    public static final class Finish extends ReportPath {
        public Finish(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Finish INSTANCE = new Finish(Uid.INSTANCE, "finish");
    }

    /**
     * A separate leaf from Finish rather than a parameter of it, so a time-out gets its own chain,
     * warm_up_web_view, finish_with_time_out.
     */
    public static final class FinishWithTimeOut extends ReportPath {
        public FinishWithTimeOut(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final FinishWithTimeOut INSTANCE = new FinishWithTimeOut(Uid.INSTANCE, "finish_with_time_out");
    }

    public static final class Start extends ReportPath {
        public Start(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Start INSTANCE = new Start(Uid.INSTANCE, "start");
    }
}
