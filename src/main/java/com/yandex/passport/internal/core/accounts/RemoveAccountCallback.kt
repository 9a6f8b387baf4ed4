/*
 * Handles the account manager's removal result by running RemoveAccountTask on the finished
 * future, passing along the callback, helper and tag.
 */
package com.yandex.passport.internal.core.accounts

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle
import java.io.IOException
import logging.LogLevel
import logging.Logger

/**
 * An [AccountManagerCallback] that calls [RemoveAccountTask] and reports
 * account manager failures to the callback.
 */
class RemoveAccountCallback(
    private val callback: AccountsUpdater.AccountsUpdateCallback,
    private val owner: AndroidAccountManagerHelper,
    private val tag: String
) : AccountManagerCallback<Bundle> {

    override fun run(future: AccountManagerFuture<Bundle>) {
        try {
            RemoveAccountTask(future, callback, owner, tag)()
        } catch (e: Throwable) {
            // Only the three checked exceptions an account manager future can raise are logged and
            // reported through onFailure; any other throwable is rethrown unchanged.
            if (e is OperationCanceledException || e is IOException ||
                e is AuthenticatorException
            ) {
                // When the logger controller is disabled, logging is skipped, but the failure is
                // still reported.
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.ERROR, null, "Error remove account", e)
                }
                callback.onFailure(e as Exception)
            } else {
                throw e
            }
        }
    }
}
