/*
 * Filters an action stream by type: only ReloginAction values reach the wrapped collector and all
 * others are dropped. ReloginActor uses it to narrow the incoming BouncerAction flow.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only relogin actions on to the upstream collector.
 */
class ReloginActionFilter<T>(
    private val upstream: FlowCollector<T>
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is BouncerAction.ReloginAction) {
            upstream.emit(value as T)
        }
    }
}
