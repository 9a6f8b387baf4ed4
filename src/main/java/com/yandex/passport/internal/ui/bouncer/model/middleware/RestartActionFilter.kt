/*
 * Filters an action stream by type: only RestartAction values reach the wrapped collector and
 * others are dropped. RestartMiddleware uses it before mapping restarts.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only restart actions on to the upstream collector.
 */
class RestartActionFilter<T>(private val upstream: FlowCollector<T>) : FlowCollector<Any?>  {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is BouncerAction.RestartAction) {
            upstream.emit(value as T)
        }
    }
}
