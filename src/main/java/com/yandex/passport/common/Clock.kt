package com.yandex.passport.common

import javax.inject.Inject

/** Wall-clock time in milliseconds; injected so time-based logic can be tested. */
open class Clock @Inject constructor() {
    open fun now(): Long = System.currentTimeMillis()

    companion object {
        @JvmStatic
        fun sleep(millis: Long) = Thread.sleep(millis)
    }
}
