/*
 * Filters an action stream by type: only RouteToCurrentAccount values pass to the wrapped
 * collector and others are dropped. CurrentAccountMiddleware uses it to pick out routing requests.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only route actions on to the upstream collector.
 */
internal class RouteActionFilter<T>(private val upstream: FlowCollector<T>) : FlowCollector<Any?>  {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is BouncerAction.RouteToCurrentAccount) {
            upstream.emit(value as T)
        }
    }
}
