package e4

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Counters kept by a counting [com.yandex.passport.internal.features.Feature]: a key set once,
 * two accumulated times and a count.
 */
class g_2 {
    @JvmField var a: Long = 0L
    @JvmField val b = AtomicLong()
    @JvmField val c = AtomicLong()
    @JvmField val d = AtomicInteger()
}
