/*
 * Declares the report paths for master token handling, with the root segment "master_token"
 * whatever the class name, plus a separate link-auth tree. Most children hang directly off the
 * root; Quarantine and Rotation are middle nodes with children of their own, giving three-level
 * chains such as master_token, quarantine, add. Each node is a static singleton built from its
 * parent's INSTANCE, so reading that field builds parents before children. LinkAuth holds plain
 * ReportEvent fields instead of nested classes.
 */
package com.yandex.passport.internal.report;

public final class ReportEvent extends ReportPath {
    public ReportEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * Root with a null parent; every class nested directly in ReportEvent, apart from LinkAuth,
     * uses it as its parent.
     */
    public static final ReportEvent INSTANCE = new ReportEvent(null, "master_token");

    public static final class TokenDropped extends ReportPath {
        public TokenDropped(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TokenDropped INSTANCE = new TokenDropped(ReportEvent.INSTANCE, "token_dropped");
    }

    public static final class TokenReceivedError extends ReportPath {
        public TokenReceivedError(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TokenReceivedError INSTANCE = new TokenReceivedError(ReportEvent.INSTANCE, "token_received_error");
    }

    /**
     * Middle node. It is a child of the root and the parent of Add, GetList, Remove and
     * SharedPreferencesIsNull, so its INSTANCE must exist before theirs; their static initializers
     * ensure this by reading it.
     */
    public static final class Quarantine extends ReportPath {
        public Quarantine(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Quarantine INSTANCE = new Quarantine(ReportEvent.INSTANCE, "quarantine");

        public static final class Add extends ReportPath {
            public Add(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            /**
             * The chain is master_token, quarantine, add; GetList and Remove below follow the same
             * pattern.
             */
            public static final Add INSTANCE = new Add(Quarantine.INSTANCE, "add");
        }

        public static final class GetList extends ReportPath {
            public GetList(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final GetList INSTANCE = new GetList(Quarantine.INSTANCE, "get_list");
        }

        public static final class Remove extends ReportPath {
            public Remove(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Remove INSTANCE = new Remove(Quarantine.INSTANCE, "remove");
        }

        /**
         * Sits beside the add, get_list and remove operations under quarantine rather than under
         * the root.
         */
        public static final class SharedPreferencesIsNull extends ReportPath {
            public SharedPreferencesIsNull(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final SharedPreferencesIsNull INSTANCE = new SharedPreferencesIsNull(Quarantine.INSTANCE, "shared_preferences_is_null");
        }
    }

    public static final class TokenReceivedSuccess extends ReportPath {
        public TokenReceivedSuccess(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TokenReceivedSuccess INSTANCE = new TokenReceivedSuccess(ReportEvent.INSTANCE, "token_received_success");
    }

    public static final class TokenRevokeFailed extends ReportPath {
        public TokenRevokeFailed(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TokenRevokeFailed INSTANCE = new TokenRevokeFailed(ReportEvent.INSTANCE, "token_revoke_failed");
    }

    public static final class TokenRevoked extends ReportPath {
        public TokenRevoked(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TokenRevoked INSTANCE = new TokenRevoked(ReportEvent.INSTANCE, "token_revoked");
    }

    /**
     * Second middle node, the parent of GetNewToken and Started. Its Started differs from the
     * other Started classes in this package only by its parent, so refer to it through Rotation.
     */
    public static final class Rotation extends ReportPath {
        public Rotation(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Rotation INSTANCE = new Rotation(ReportEvent.INSTANCE, "rotation");

        public static final class GetNewToken extends ReportPath {
            public GetNewToken(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final GetNewToken INSTANCE = new GetNewToken(Rotation.INSTANCE, "get_new_token");
        }

        public static final class Started extends ReportPath {
            public Started(ReportPath parent, String pathSegment) {
                super(parent, pathSegment);
            }

            public static final Started INSTANCE = new Started(Rotation.INSTANCE, "started");
        }
    }

    public static final class TokenReceivedStarted extends ReportPath {
        public TokenReceivedStarted(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final TokenReceivedStarted INSTANCE = new TokenReceivedStarted(ReportEvent.INSTANCE, "token_received_started");
    }

    /** Signing in by a link that another device opens (QR code, magic link); its own root, not under master_token. */
    public static final class LinkAuth {
        /**
         * Must stay before qrLinkFailed. Static fields initialize in text order, and if the two
         * were swapped, qrLinkFailed would read null here and become a root itself.
         */
        public static final ReportEvent root = new ReportEvent(null, "link_auth");

        /**
         * Forms the two-level chain link_auth, qr_link_failed; unlike the other nodes it is typed
         * as ReportEvent, not as a class of its own.
         */
        public static final ReportEvent qrLinkFailed = new ReportEvent(root, "qr_link_failed");
    }
}
