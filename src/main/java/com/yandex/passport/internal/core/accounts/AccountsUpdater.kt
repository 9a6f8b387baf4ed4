package com.yandex.passport.internal.core.accounts

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.report.reporters.ReportEvent

/** Changes the accounts stored in AccountManager. */
class AccountsUpdater internal constructor(
    private val androidAccountManagerHelper: AndroidAccountManagerHelper,
    private val clientReporter: ClientReporter,
) {

    /** Outcome of an asynchronous account change. */
    interface AccountsUpdateCallback {
        fun onSuccess()
        fun onFailure(e: Exception)
    }

    /** Removes the account from AccountManager; the outcome goes to [callback]. */
    fun removeAccount(account: MasterAccount, callback: AccountsUpdateCallback) {
        androidAccountManagerHelper.removeAccount(account.account, callback)
    }

    /**
     * The backend no longer takes the account's master token: the token is dropped from
     * AccountManager (the account stays, to be signed in again) and [event] is reported as the
     * reason.
     */
    fun reportEvent(account: MasterAccount, event: ReportEvent) {
        androidAccountManagerHelper.setPassword(account.account, null)
        clientReporter.reportAccountEvent(event, account.uid, null)
    }
}
