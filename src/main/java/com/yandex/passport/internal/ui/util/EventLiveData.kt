package com.yandex.passport.internal.ui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData of one-shot events: a value posted once reaches an observer once, and is not replayed
 * to observers that (re)subscribe later, e.g. after a configuration change.
 */
class EventLiveData<T> : MainThreadLiveData<T>() {

    private val pending = AtomicBoolean(false)

    /** The wrapping observer registered for each caller's observer, so it can be removed again. */
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    fun postEvent(value: T) = postValue(value)

    fun postResult(value: T) = postValue(value)

    private fun wrap(observer: Observer<in T>): Observer<T> =
        wrappers.getOrPut(observer) {
            Observer<T> { value ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
        }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }
}
