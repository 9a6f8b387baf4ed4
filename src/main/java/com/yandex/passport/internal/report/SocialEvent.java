/*
 * Builds the report path tree for social network sign-in and account binding. The root has two
 * branches, Auth and Binding, which share most leaf names: activity_result, cancelled, failed,
 * show_activity, started and success. Auth also has a Native branch one level deeper with
 * cancelled, failed and not_supported. Each node is a singleton made from its parent's INSTANCE,
 * and classes with the same simple name, such as Cancelled, are told apart only by their enclosing
 * class and parent.
 */
package com.yandex.passport.internal.report;

public final class SocialEvent extends ReportPath {
    public SocialEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * Root with a null parent; both Auth and Binding use it as their parent.
     */
    public static final SocialEvent INSTANCE = new SocialEvent(null, "social");

    /**
     * Branch for sign-in attempts; its children form chains such as social, auth, started.
     */
    public static final class Auth extends ReportPath {
        public Auth(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Auth INSTANCE = new Auth(SocialEvent.INSTANCE, "auth");

        public static final class ActivityResult extends ReportPath {
            public ActivityResult(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            /**
             * Has the same segment as Binding.ActivityResult; only the parent, Auth here, keeps
             * the two events apart.
             */
            public static final ActivityResult INSTANCE = new ActivityResult(Auth.INSTANCE, "activity_result");
        }

        public static final class Cancelled extends ReportPath {
            public Cancelled(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Cancelled INSTANCE = new Cancelled(Auth.INSTANCE, "cancelled");
        }

        public static final class Failed extends ReportPath {
            public Failed(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Failed INSTANCE = new Failed(Auth.INSTANCE, "failed");
        }

        /**
         * Deeper branch; its three children form four-segment chains such as social, auth, native,
         * failed.
         */
        public static final class Native extends ReportPath {
            public Native(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Native INSTANCE = new Native(Auth.INSTANCE, "native");

            /**
             * Not the same as Auth.Cancelled above. The segment is also "cancelled", but the
             * parent is Native, so the chain is one segment longer. Inside Native, the simple name
             * Cancelled resolves to this class, which shadows the outer one.
             */
            public static final class Cancelled extends ReportPath {
                public Cancelled(ReportPath parent, String pathSegment) {
                    super(parent, pathSegment);
                }

                public static final Cancelled INSTANCE = new Cancelled(Native.INSTANCE, "cancelled");
            }

            public static final class Failed extends ReportPath {
                public Failed(ReportPath parent, String pathSegment) {
                    super(parent, pathSegment);
                }

                public static final Failed INSTANCE = new Failed(Native.INSTANCE, "failed");
            }

            /**
             * Only the native branch has this leaf; Binding has no counterpart.
             */
            public static final class NotSupported extends ReportPath {
                public NotSupported(ReportPath parent, String pathSegment) {
                    super(parent, pathSegment);
                }

                public static final NotSupported INSTANCE = new NotSupported(Native.INSTANCE, "not_supported");
            }
        }

        public static final class ShowActivity extends ReportPath {
            public ShowActivity(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final ShowActivity INSTANCE = new ShowActivity(Auth.INSTANCE, "show_activity");
        }

        public static final class Started extends ReportPath {
            public Started(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Started INSTANCE = new Started(Auth.INSTANCE, "started");
        }

        public static final class Success extends ReportPath {
            public Success(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Success INSTANCE = new Success(Auth.INSTANCE, "success");
        }
    }

    /**
     * Branch for binding a social account; it has every leaf Auth has except the Native branch.
     */
    public static final class Binding extends ReportPath {
        public Binding(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Binding INSTANCE = new Binding(SocialEvent.INSTANCE, "binding");

        public static final class ActivityResult extends ReportPath {
            public ActivityResult(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final ActivityResult INSTANCE = new ActivityResult(Binding.INSTANCE, "activity_result");
        }

        public static final class Cancelled extends ReportPath {
            public Cancelled(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            /**
             * Code inside Binding that names Cancelled gets this class; to reach the one under
             * Auth, write SocialEvent.Auth.Cancelled.
             */
            public static final Cancelled INSTANCE = new Cancelled(Binding.INSTANCE, "cancelled");
        }

        public static final class Failed extends ReportPath {
            public Failed(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Failed INSTANCE = new Failed(Binding.INSTANCE, "failed");
        }

        public static final class ShowActivity extends ReportPath {
            public ShowActivity(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final ShowActivity INSTANCE = new ShowActivity(Binding.INSTANCE, "show_activity");
        }

        public static final class Started extends ReportPath {
            public Started(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            /**
             * The chain is social, binding, started; the same leaf under Auth gives social, auth,
             * started.
             */
            public static final Started INSTANCE = new Started(Binding.INSTANCE, "started");
        }

        public static final class Success extends ReportPath {
            public Success(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            /**
             * Last node of the tree. A new leaf here needs one more nested class whose INSTANCE
             * passes Binding.INSTANCE as its parent.
             */
            public static final Success INSTANCE = new Success(Binding.INSTANCE, "success");
        }
    }
}
