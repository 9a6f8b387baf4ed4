/*
 * Maps an activity result the same way as ResultDispatcher: the raw value is emitted to resultFlow
 * and, in a second coroutine, a Result derived from the LoginResult is emitted to transformFlow.
 * Both emissions are launched on scope.scope since onActivityResult cannot suspend.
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

internal class ResultDispatcherFallback<O> internal constructor(
    private val resultFlow: MutableSharedFlow<Any?>,
    private val scope: PassportUiApiImpl,
    private val transformFlow: MutableSharedFlow<Any?>
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        if (Logger.controller.isEnabled) Logger.log(LogLevel.DEBUG, null, "Activity result $result")
        scope.scope.launch { resultFlow.emit(result) }
        scope.scope.launch {
            // Success builds an internal LoginResult from uid (converted by toUid), action and
            // additionalAction. Redirect is rejected with UnsupportedFlowException, so it never
            // reaches transformFlow as a success.
            val passportResult = when (val res = result as PassportLoginResult) {
                PassportLoginResult.Cancelled -> Result.failure(UserCancelledException())
                PassportLoginResult.Dismissed -> Result.failure(ErrorException())
                is PassportLoginResult.Error -> Result.failure(res.exception)
                is PassportLoginResult.Success -> Result.success(
                    LoginResult(
                        res.uid.toUid(), res.action, res.additionalAction
                    )
                )
                is PassportLoginResult.Redirect -> Result.failure(
                    UnsupportedFlowException(
                        "OpenUrl"
                    )
                )
            }
            // Collectors of transformFlow receive a kotlin.Result, either success with the
            // LoginResult or failure with the mapped exception, and never the raw value.
            transformFlow.emit(passportResult)
        }
    }
}
