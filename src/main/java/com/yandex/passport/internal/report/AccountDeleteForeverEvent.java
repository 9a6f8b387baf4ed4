/*
 * Names the report events for deleting an account for good as a two-level tree of ReportPath
 * singletons. There is one root with no parent and two children that point at it. Callers pick a
 * node through its INSTANCE, and no node holds changing state.
 */
package com.yandex.passport.internal.report;

public final class AccountDeleteForeverEvent extends ReportPath {
    public AccountDeleteForeverEvent(ReportPath parent, String pathSegment) {
        super(parent, pathSegment);
    }

    /**
     * Root node; the null parent marks the top of this tree.
     */
    public static final AccountDeleteForeverEvent INSTANCE = new AccountDeleteForeverEvent(null, "account_delete_forever");

    public static final class StartedOpenExternalUrl extends ReportPath {
        public StartedOpenExternalUrl(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final StartedOpenExternalUrl INSTANCE = new StartedOpenExternalUrl(AccountDeleteForeverEvent.INSTANCE, "started_open_external_url");
    }

    public static final class SuccessOpenExternalUrl extends ReportPath {
        public SuccessOpenExternalUrl(ReportPath parent, String pathSegment) {
            super(parent, pathSegment);
        }

        public static final SuccessOpenExternalUrl INSTANCE = new SuccessOpenExternalUrl(AccountDeleteForeverEvent.INSTANCE, "success_open_external_url");
    }
}
