package com.yandex.passport.internal.ui.base

import androidx.lifecycle.Observer

/** Observes a LiveData of events and hands each non-null event to [onEvent]. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) {
            onEvent(value)
        }
    }
}
