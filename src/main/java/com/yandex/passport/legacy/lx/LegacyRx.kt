package com.yandex.passport.legacy.lx

import java.util.concurrent.Future
import tasks.TaskScheduler

/**
 * Starts legacy background work: each call runs the runnable on the shared background pool at
 * once and returns its subscription; cancelling the subscription interrupts the work.
 */
object LegacyRx {

    private val scheduler = TaskScheduler()

    @JvmStatic
    fun executeAsync(runnable: Runnable): LegacySubscription {
        val subscription = FutureSubscription()
        subscription.future = scheduler.runInBackground {
            if (!subscription.isCanceled) {
                runnable.run()
            }
        }
        return subscription
    }

    /** The same as [executeAsync], under the names the interactions and screens use. */
    @JvmStatic
    fun runAsync(runnable: Runnable): LegacySubscription = executeAsync(runnable)

    @JvmStatic
    fun subscribe(runnable: Runnable): LegacySubscription = executeAsync(runnable)

    @JvmStatic
    fun create(runnable: Runnable): LegacySubscription = executeAsync(runnable)

    @JvmStatic
    fun wrap(runnable: Runnable): LegacySubscription = executeAsync(runnable)

    /** A subscription to work on [future]; cancelling it interrupts the work. */
    internal class FutureSubscription : LegacySubscription {
        @Volatile
        var future: Future<*>? = null

        @Volatile
        override var isCanceled: Boolean = false

        override fun cancel() {
            isCanceled = true
            future?.cancel(true)
        }
    }
}

/** Background work started by [executeAsync] (see [LegacyRx]). */
object Task {
    @JvmStatic
    fun executeAsync(runnable: Runnable): LegacySubscription = LegacyRx.executeAsync(runnable)
}
