package com.yandex.passport.internal.core.accounts

import com.yandex.passport.internal.account.MasterAccount

/** Changes the accounts stored in AccountManager. */
class AccountsUpdater(
    private val androidAccountManagerHelper: AndroidAccountManagerHelper,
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
}
