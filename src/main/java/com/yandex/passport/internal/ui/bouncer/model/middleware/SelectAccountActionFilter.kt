package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only select account actions on to the upstream collector.
 */
class SelectAccountActionFilter<T>(
    private val upstream: FlowCollector<T>
) : FlowCollector<Any?> {

    /**
     * The cast is unchecked, so T must be a supertype of SelectAccountAction. Other values are
     * discarded.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is BouncerAction.SelectAccountAction) {
            upstream.emit(value as T)
        }
    }
}
