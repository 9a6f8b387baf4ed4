/*
 * Forwards to the wrapped collector only BouncerAction.Registered values and silently drops every
 * other value.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector<T>(
    private val delegate: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is BouncerAction.Registered) {
            // The cast is unchecked, so T must be a type that Registered belongs to.
            delegate.emit(value as T)
        }
    }
}
