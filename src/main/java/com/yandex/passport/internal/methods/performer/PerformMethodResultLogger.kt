package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import logging.LogLevel
import logging.Logger

internal class PerformMethodResultLogger(
    private val performer: MethodPerformer<Any?, ApiMethod<in Any?>>,
    private val params: ApiMethod<in Any?>
) : () -> Result<Any?> {
    override fun invoke(): Result<Any?> {
        val result = performer.performMethod(params)
        // The check skips building the message when logging is off; the result is returned either
        // way.
        if (Logger.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "performMethod resulted in $result")
        }
        return result
    }
}
