/*
 * Report paths for WebAuthn: a parentless root "webauthn" and nine children, all directly under
 * it. They fall into three groups of start, failure and completion states: availability checks,
 * registration and sign-in. Each child is a singleton whose static initializer reads
 * WebAuthnEvent.INSTANCE, so the root is built first.
 */
package com.yandex.passport.internal.report;

public final class WebAuthnEvent extends ReportPath {
    public WebAuthnEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * Root; the null parent marks the top of the tree.
     */
    public static final WebAuthnEvent INSTANCE = new WebAuthnEvent(null, "webauthn");

    /**
     * Availability group. Start, success and failed are flat siblings rather than children of a
     * check_availability node, so each segment carries the shared prefix itself.
     */
    public static final class CheckAvailabilityFailed extends ReportPath {
        public CheckAvailabilityFailed(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final CheckAvailabilityFailed INSTANCE = new CheckAvailabilityFailed(WebAuthnEvent.INSTANCE, "check_availability_failed");
    }

    public static final class CheckAvailabilityStart extends ReportPath {
        public CheckAvailabilityStart(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final CheckAvailabilityStart INSTANCE = new CheckAvailabilityStart(WebAuthnEvent.INSTANCE, "check_availability_start");
    }

    public static final class CheckAvailabilitySuccess extends ReportPath {
        public CheckAvailabilitySuccess(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final CheckAvailabilitySuccess INSTANCE = new CheckAvailabilitySuccess(WebAuthnEvent.INSTANCE, "check_availability_success");
    }

    /**
     * Registration group; the start state has the bare segment "register", and its outcomes add
     * _failed or _finished.
     */
    public static final class Register extends ReportPath {
        public Register(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final Register INSTANCE = new Register(WebAuthnEvent.INSTANCE, "register");
    }

    public static final class RegisterFailed extends ReportPath {
        public RegisterFailed(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final RegisterFailed INSTANCE = new RegisterFailed(WebAuthnEvent.INSTANCE, "register_failed");
    }

    /**
     * Ends in _finished, where the matching leaf in the availability group ends in _success.
     */
    public static final class RegisterFinished extends ReportPath {
        public RegisterFinished(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final RegisterFinished INSTANCE = new RegisterFinished(WebAuthnEvent.INSTANCE, "register_finished");
    }

    /**
     * Sign-in group, shaped like the registration group: sign_in, sign_in_failed,
     * sign_in_finished.
     */
    public static final class SignIn extends ReportPath {
        public SignIn(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final SignIn INSTANCE = new SignIn(WebAuthnEvent.INSTANCE, "sign_in");
    }

    public static final class SignInFailed extends ReportPath {
        public SignInFailed(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final SignInFailed INSTANCE = new SignInFailed(WebAuthnEvent.INSTANCE, "sign_in_failed");
    }

    public static final class SignInFinished extends ReportPath {
        public SignInFinished(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        /**
         * Last node. A new WebAuthn event needs one more nested class that passes
         * WebAuthnEvent.INSTANCE as its parent.
         */
        public static final SignInFinished INSTANCE = new SignInFinished(WebAuthnEvent.INSTANCE, "sign_in_finished");
    }
}
