/*
 * Report paths for user info: a parentless root "user_info" and a single child, limit_exceeded,
 * built from the root's INSTANCE.
 */
package com.yandex.passport.internal.report;

public final class UserInfoEvent extends ReportPath {
    public UserInfoEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    public static final UserInfoEvent INSTANCE = new UserInfoEvent(null, "user_info");

    public static final class LimitExceeded extends ReportPath {
        public LimitExceeded(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        /**
         * Only child of the root; the chain is user_info, limit_exceeded.
         */
        public static final LimitExceeded INSTANCE = new LimitExceeded(UserInfoEvent.INSTANCE, "limit_exceeded");
    }
}
