package com.yandex.passport.internal.impl

import androidx.activity.result.ActivityResultCallback
import com.yandex.passport.api.LoginProperties
import com.yandex.passport.api.exception.ErrorException
import com.yandex.passport.api.exception.UnsupportedFlowException
import com.yandex.passport.api.exception.UserCancelledException
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import U4.m_2

/**
 * Same dispatch as ResultDispatcher, except that AutoLogin supplies its own result.
 */
internal class ResultDispatcherWithMapping<O> internal constructor(
    private val resultFlow: m_2,
    private val scope: PassportUiApiImpl,
    private val transformFlow: m_2
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        if (Logger.controller.isEnabled) Logger.log(LogLevel.DEBUG, null, "Activity result $result")
        // A separate launch keeps the raw emission apart from the cast below, which throws if
        // result is not a LoginProperties.
        scope.scope.launch { resultFlow.emit(result) }
        scope.scope.launch {
            val passportResult = when (val res = result as LoginProperties) {
                LoginProperties.Cancelled -> Result.failure(UserCancelledException())
                LoginProperties.Failed -> Result.failure(ErrorException())
                is LoginProperties.Error -> Result.failure(res.exception)
                is LoginProperties.AutoLogin -> res.result?.let { Result.success(it) } ?: Result.failure(ErrorException())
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
