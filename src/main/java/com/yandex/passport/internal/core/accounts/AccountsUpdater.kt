package com.yandex.passport.internal.core.accounts

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.announcing.AccountsChangesAnnouncer
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.report.reporters.ReportEvent

/** Changes the accounts stored in AccountManager. */
class AccountsUpdater internal constructor(
    private val androidAccountManagerHelper: AndroidAccountManagerHelper,
    private val clientReporter: ClientReporter,
    val accountsChangesAnnouncer: AccountsChangesAnnouncer,
) {

    val accountManagerHelper: AndroidAccountManagerHelper get() = androidAccountManagerHelper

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
     * Shows [account] to other applications' account pickers ([shouldVisible]) or hides it from
     * them, as [AccountsSaver] does on save.
     */
    fun updateAccount(account: MasterAccount, shouldVisible: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            androidAccountManagerHelper.accountManager.setAccountVisibility(
                account.account,
                android.accounts.AccountManager.PACKAGE_NAME_KEY_LEGACY_NOT_VISIBLE,
                if (shouldVisible) android.accounts.AccountManager.VISIBILITY_VISIBLE
                else android.accounts.AccountManager.VISIBILITY_NOT_VISIBLE
            )
        }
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

    /**
     * Spoils the stored master token of the account [uid] (CorruptMasterToken, to try how the SDK
     * meets a token the backend no longer takes); the account stays.
     */
    fun update(uid: com.yandex.passport.internal.entities.Uid) {
        val helper = androidAccountManagerHelper
        val account = helper.getAccounts().first { helper.getUserData(it, AccountUserData.UID) == uid.toSerializedString() }
        helper.setPassword(account, "corrupted-" + helper.getPassword(account))
    }
}
