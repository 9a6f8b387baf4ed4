package com.yandex.passport.internal.analytics

import io.appmetrica.analytics.IReporterYandex
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * Sends analytics events to AppMetrica. Null values are left out; each of [extensions] may then
 * add to (or overwrite in) the values of every event, in the order they were added.
 */
class AnalyticsTrackerWrapper @Inject constructor(private val reporter: IReporterYandex) {

    val extensions: MutableList<(MutableMap<String, String>) -> Unit> = CopyOnWriteArrayList()

    fun trackEvent(event: AnalyticsTrackerEvent, params: Map<String, String?>) {
        trackEventByName(event.name, params)
    }

    /** The same as [trackEvent], under the name the screens use. */
    fun report(event: AnalyticsTrackerEvent, params: Map<String, String?>) = trackEvent(event, params)

    fun trackEventByName(name: String, params: Map<String, String?>) {
        val data = LinkedHashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) {
                data[key] = value
            }
        }
        for (extension in extensions) {
            extension(data)
        }
        reporter.reportEvent(name, LinkedHashMap<String?, Any?>(data))
    }
}
