/*
 * Translates a LogoutResult into a Result<Boolean> and emits it to the collector: success(true)
 * for Done, success(false) for NoAccount, failure for Error or Failed. The cast throws on any
 * other value.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.LogoutResult
import com.yandex.passport.api.exception.ErrorException
import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun BoolResultCoroutine(collector: FlowCollector<Any?>, value: Any?) {
    collector.emit(
        when (val res = value as LogoutResult) {
            LogoutResult.NoAccount -> Result.success(false)
            is LogoutResult.Error -> Result.failure(res.exception)
            LogoutResult.Failed -> Result.failure(ErrorException())
            LogoutResult.Done -> Result.success(true)
        }
    )
}
