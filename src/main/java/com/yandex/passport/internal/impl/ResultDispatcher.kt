package com.yandex.passport.internal.impl

import androidx.activity.result.ActivityResultCallback
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.exception.ErrorException
import com.yandex.passport.api.exception.UnsupportedFlowException
import com.yandex.passport.api.exception.UserCancelledException
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.entities.toUid
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import U4.m_2

/**
 * Takes an activity result and publishes it twice: unchanged to resultFlow, and mapped to a Result
 * on transformFlow.
 */
internal class ResultDispatcher<O> internal constructor(
    private val resultFlow: m_2,
    private val scope: PassportUiApiImpl,
    private val transformFlow: m_2
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        if (Logger.controller.isEnabled) Logger.log(LogLevel.DEBUG, null, "Activity result $result")
        // Launched on its own so the raw result is still emitted if the cast below throws; the two
        // emissions are not ordered.
        scope.scope.launch { resultFlow.emit(result) }
        scope.scope.launch {
            // This when has no else branch, so a new LoginProperties case breaks compilation here.
            val passportResult = when (val res = result as LoginProperties) {
                LoginProperties.Cancelled -> Result.failure(UserCancelledException())
                LoginProperties.Failed -> Result.failure(ErrorException())
                is LoginProperties.Error -> Result.failure(res.exception)
                is LoginProperties.AutoLogin -> Result.success(
                    LoginResult(
                        toUid(res.uid), res.loginAction, res.additionalActionResponse
                    )
                )
                is LoginProperties.OpenUrl -> Result.failure(
                    UnsupportedFlowException(
                        "OpenUrl"
                    )
                )
            }
            transformFlow.emit(passportResult)
        }
    }
}
