/*
 * Keeps report parameters and timestamped events in synchronized collections that several threads
 * may add to.
 */
package com.yandex.passport.internal.report

import android.os.SystemClock
import java.util.Collections

internal class ReportCollector {

    val params = Collections.synchronizedMap(mutableMapOf<String, String>())

    val events = Collections.synchronizedList(mutableListOf<Pair<String, Long>>())

    var lastEventTime: Long = 0

    fun recordEvent(event: String) {
        // elapsedRealtime counts milliseconds since boot, so these are not wall-clock times.
        val eventTime = SystemClock.elapsedRealtime()
        events.add(Pair(event, eventTime))
    }
}
