package com.yandex.passport.internal.ui.base

import androidx.lifecycle.Observer

/** Observes a LiveData of state and hands each non-null value to [onValue]. */
class ValueObserver<T>(private val onValue: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) {
            onValue(value)
        }
    }
}
