package com.yandex.passport.internal.core.accounts

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.database.DatabaseHelper

/**
 * Changes the stored accounts: AccountManager entries and the data the local database keeps for
 * them.
 */
class AccountsUpdater(
    private val androidAccountManagerHelper: AndroidAccountManagerHelper,
    private val databaseHelper: DatabaseHelper,
) {

    /** Outcome of an asynchronous account change. */
    interface AccountsUpdateCallback {
        fun onSuccess()
        fun onFailure(e: Exception)
    }

    /**
     * Deletes the account's client tokens, then removes the account from AccountManager; the
     * outcome of the removal goes to [callback].
     */
    fun removeAccount(account: MasterAccount, callback: AccountsUpdateCallback) {
        databaseHelper.clientTokens.delete(account.uid)
        androidAccountManagerHelper.removeAccount(account.account, callback)
    }
}
