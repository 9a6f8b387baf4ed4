/*
 * Declares the account upgrade event paths, where each nested object extends its parent's path,
 * for example account_upgrade.relevance_check.required.
 */
package com.yandex.passport.internal.report

/** Upgrade status requests of an account ("account_upgrade.*"). */
internal object AccountUpgradeEvent : ReportPath(null, "account_upgrade") {
    object GetStatus : ReportPath(AccountUpgradeEvent, "get_status") {
        /**
         * Its path is account_upgrade.get_status.completed.
         */
        object Completed : ReportPath(GetStatus, "completed")
    }

    object RelevanceCheck : ReportPath(AccountUpgradeEvent, "relevance_check") {
        object Required : ReportPath(RelevanceCheck, "required")
        object NotRequired : ReportPath(RelevanceCheck, "not_required")
    }
}
