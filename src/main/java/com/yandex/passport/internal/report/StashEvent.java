/*
 * Report paths for stash changes: a root with no parent and two children for an update and a size
 * change, each a singleton whose parent is the root.
 */
package com.yandex.passport.internal.report;

public final class StashEvent extends ReportPath {
    public StashEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    public static final StashEvent INSTANCE = new StashEvent(null, "stash");

    public static final class SizeChanged extends ReportPath {
        public SizeChanged(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        /**
         * The chain is stash, size_changed; Updated below gives stash, updated.
         */
        public static final SizeChanged INSTANCE = new SizeChanged(StashEvent.INSTANCE, "size_changed");
    }

    public static final class Updated extends ReportPath {
        public Updated(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Updated INSTANCE = new Updated(StashEvent.INSTANCE, "updated");
    }
}
