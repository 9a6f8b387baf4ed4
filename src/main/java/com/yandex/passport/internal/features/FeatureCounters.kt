package com.yandex.passport.internal.features

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Counters kept by a counting [com.yandex.passport.internal.features.Feature]: a key set once,
 * two accumulated times and a count.
 */
class FeatureCounters {
    @JvmField var key: Long = 0L
    @JvmField val time1 = AtomicLong()
    @JvmField val time2 = AtomicLong()
    @JvmField val count = AtomicInteger()
}
