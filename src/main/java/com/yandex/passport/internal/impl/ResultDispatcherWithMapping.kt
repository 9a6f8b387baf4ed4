/*
 * Publishes an activity result to two flows: the raw value to resultFlow and a Result mapped from
 * the LoginResult to transformFlow, each from a coroutine launched on scope.scope.
 */
package com.yandex.passport.internal.impl

import androidx.activity.result.ActivityResultCallback
import com.yandex.passport.api.LoginResult as PassportLoginResult
import com.yandex.passport.api.exception.ErrorException
import com.yandex.passport.api.exception.UnsupportedFlowException
import com.yandex.passport.api.exception.UserCancelledException
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.entities.toUid
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Same dispatch as ResultDispatcher, except that a Success carrying its own LoginResult (loginSession) supplies it.
 */
internal class ResultDispatcherWithMapping<O> internal constructor(
    private val resultFlow: MutableSharedFlow<Any?>,
    private val scope: PassportUiApiImpl,
    private val transformFlow: MutableSharedFlow<Any?>
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        // The message string is built only when the logger's controller is enabled.
        if (Logger.controller.isEnabled) Logger.log(LogLevel.DEBUG, null, "Activity result $result")
        // A separate launch keeps the raw emission apart from the cast below, which throws if
        // result is not a LoginResult.
        scope.scope.launch { resultFlow.emit(result) }
        scope.scope.launch {
            // For Success, as? yields null when loginSession is null or not a LoginResult, and the
            // elvis then builds one from uid, action and additionalAction.
            val passportResult = when (val res = result as PassportLoginResult) {
                PassportLoginResult.Cancelled -> Result.failure(UserCancelledException())
                // Cancelled maps to UserCancelledException while Dismissed maps to a generic
                // ErrorException, so callers can tell a user cancel from a dismissal.
                PassportLoginResult.Dismissed -> Result.failure(ErrorException())
                is PassportLoginResult.Error -> Result.failure(res.exception)
                is PassportLoginResult.Success -> Result.success(res.loginSession as? LoginResult ?: LoginResult(res.uid.toUid(), res.action, res.additionalAction))
                is PassportLoginResult.Redirect -> Result.failure(
                    UnsupportedFlowException(
                        "OpenUrl"
                    )
                )
            }
            // Only kotlin.Result values reach transformFlow from here.
            transformFlow.emit(passportResult)
        }
    }
}
