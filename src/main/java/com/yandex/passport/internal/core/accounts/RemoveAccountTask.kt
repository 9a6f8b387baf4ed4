package com.yandex.passport.internal.core.accounts

import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.os.Bundle
import logging.LogLevel
import logging.Logger

/**
 * Reads the result of an AccountManager removal of the account [tag] and tells [callback] whether
 * it was removed. Reading the future rethrows the AccountManager failures to the caller.
 */
class RemoveAccountTask(
    private val future: AccountManagerFuture<Bundle>,
    private val callback: AccountsUpdater.AccountsUpdateCallback,
    private val helper: AndroidAccountManagerHelper,
    private val tag: String
) {
    operator fun invoke() {
        val removed = future.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "removeAccount: ${helper.accountType} $tag removed=$removed")
        }
        if (removed) {
            callback.onSuccess()
        } else {
            callback.onFailure(RuntimeException("Account $tag was not removed"))
        }
    }
}
