package com.yandex.passport.legacy.lx

import android.graphics.Bitmap

/**
 * Starts [task] and delivers its bitmap (or its failure) on the main thread, unless the returned
 * subscription was cancelled first.
 */
class ImageLoadChain(private val task: ImageLoadTask) {

    fun subscribe(onResult: Callback<in Bitmap>, onError: Callback<in Throwable>): LegacySubscription {
        val subscription = LegacyRx.FutureSubscription()
        subscription.future = task.scheduler.runInBackground {
            val result = runCatching { task.load() }
            task.scheduler.runOnMain {
                if (!subscription.isCanceled) {
                    result.fold({ onResult.onResult(it) }, { onError.onResult(it) })
                }
            }
        }
        return subscription
    }

    /** The same as [subscribe]. */
    fun into(onResult: (Bitmap) -> Unit, onError: (Throwable) -> Unit): LegacySubscription =
        subscribe(Callback { onResult(it) }, Callback { onError(it) })
}
