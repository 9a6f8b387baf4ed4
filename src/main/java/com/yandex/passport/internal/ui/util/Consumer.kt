package com.yandex.passport.internal.ui.util

import androidx.lifecycle.Observer

/**
 * A value callback that can also observe a LiveData. Implementations override either [accept] or
 * [onChanged]; each one forwards to the other.
 */
interface Consumer<T> : Observer<T> {

    fun accept(value: T): Unit = onChanged(value)

    override fun onChanged(value: T): Unit = accept(value)
}
