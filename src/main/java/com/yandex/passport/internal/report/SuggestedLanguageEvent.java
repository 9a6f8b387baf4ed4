/*
 * Report paths for the suggested-language flow: a parentless root with started and success
 * children, each a singleton built from the root's INSTANCE.
 */
package com.yandex.passport.internal.report;

public final class SuggestedLanguageEvent extends ReportPath {
    public SuggestedLanguageEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    public static final SuggestedLanguageEvent INSTANCE = new SuggestedLanguageEvent(null, "suggested_language");

    public static final class Started extends ReportPath {
        public Started(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        /**
         * Its static initializer reads SuggestedLanguageEvent.INSTANCE, which initializes the
         * outer class first, so the parent is never null.
         */
        public static final Started INSTANCE = new Started(SuggestedLanguageEvent.INSTANCE, "started");
    }

    public static final class Success extends ReportPath {
        public Success(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Success INSTANCE = new Success(SuggestedLanguageEvent.INSTANCE, "success");
    }
}
