/*
 * LiveData whose postValue assigns synchronously on the main thread and queues through the base
 * post only from other threads, plus an observe helper that takes a Consumer.
 */
package com.yandex.passport.internal.ui.util

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

open class MainThreadLiveData<T> : MutableLiveData<T>() {

    override fun postValue(value: T) {
        // On the main thread, getValue sees the new value at once, unlike with a plain post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.value = value
        } else {
            super.postValue(value)
        }
    }

    /** Sets the value (posted when called off the main thread). */
    fun l(value: T) = postValue(value)

    fun observeSafely(owner: LifecycleOwner, consumer: Consumer<in T>) {
        observe(owner, Observer { value -> consumer.accept(value) })
    }
}
