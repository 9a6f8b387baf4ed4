/*
 * Lists the report paths for push subscription and push notification handling as a two-level tree:
 * one root with no parent and nine children, each a singleton whose parent is the root. The
 * children cover token errors, notification create and dismiss, the permission check, subscribe
 * and unsubscribe requests, and the two-factor push being shown with or without a code or failing
 * to load it. Callers choose a node through its INSTANCE, and no node holds changing state.
 */
package com.yandex.passport.internal.report;

public final class PushSubscriptionEvent extends ReportPath {
    public PushSubscriptionEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * Root of the tree; the null parent marks the top. Each child's static initializer reads this
     * field, which makes this class initialize first, so no child gets a null parent.
     */
    public static final PushSubscriptionEvent INSTANCE = new PushSubscriptionEvent(null, "push_subscription");

    /**
     * The segment begins with a digit, which a Java class name cannot, so the class spells out
     * TwoFa while the segment keeps "2fa".
     */
    public static final class TwoFaCodeLoadingFailed extends ReportPath {
        public TwoFaCodeLoadingFailed(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TwoFaCodeLoadingFailed INSTANCE = new TwoFaCodeLoadingFailed(PushSubscriptionEvent.INSTANCE, "2fa_code_loading_failed");
    }

    public static final class GetTokenError extends ReportPath {
        public GetTokenError(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final GetTokenError INSTANCE = new GetTokenError(PushSubscriptionEvent.INSTANCE, "get_token_error");
    }

    public static final class NotificationCreate extends ReportPath {
        public NotificationCreate(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final NotificationCreate INSTANCE = new NotificationCreate(PushSubscriptionEvent.INSTANCE, "notification_create");
    }

    public static final class NotificationDismiss extends ReportPath {
        public NotificationDismiss(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final NotificationDismiss INSTANCE = new NotificationDismiss(PushSubscriptionEvent.INSTANCE, "notification_dismiss");
    }

    public static final class PermissionCheck extends ReportPath {
        public PermissionCheck(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final PermissionCheck INSTANCE = new PermissionCheck(PushSubscriptionEvent.INSTANCE, "permission_check");
    }

    /**
     * Pairs with TwoFaShowWithoutCode below; the two share a parent and differ only in their
     * segment text.
     */
    public static final class TwoFaShowWithCode extends ReportPath {
        public TwoFaShowWithCode(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TwoFaShowWithCode INSTANCE = new TwoFaShowWithCode(PushSubscriptionEvent.INSTANCE, "2fa_show_with_code");
    }

    public static final class TwoFaShowWithoutCode extends ReportPath {
        public TwoFaShowWithoutCode(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TwoFaShowWithoutCode INSTANCE = new TwoFaShowWithoutCode(PushSubscriptionEvent.INSTANCE, "2fa_show_without_code");
    }

    /**
     * Subscribe and unsubscribe are separate sibling nodes rather than one node with a parameter,
     * so each request type has a path of its own.
     */
    public static final class SubscribeSend extends ReportPath {
        public SubscribeSend(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final SubscribeSend INSTANCE = new SubscribeSend(PushSubscriptionEvent.INSTANCE, "subscribe_send");
    }

    public static final class UnsubscribeSend extends ReportPath {
        public UnsubscribeSend(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final UnsubscribeSend INSTANCE = new UnsubscribeSend(PushSubscriptionEvent.INSTANCE, "unsubscribe_send");
    }
}
