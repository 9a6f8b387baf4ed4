/*
 * Wraps a performer and its method as a no-argument call that runs the method and logs its Result
 * at debug level when logging is enabled.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import logging.LogLevel
import logging.Logger

internal class PerformMethodResultLogger(
    private val performer: MethodPerformer,
    private val params: ApiMethod
) : () -> Result<Any?> {
    override fun invoke(): Result<Any?> {
        @Suppress("UNCHECKED_CAST")
        val result = performer.performMethod(params) as Result<Any?>
        if (Logger.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "performMethod resulted in $result")
        }
        return result
    }
}
