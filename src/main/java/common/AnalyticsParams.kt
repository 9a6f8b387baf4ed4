package common

import com.yandex.passport.internal.analytics.EventReporter

/** The values map an analytics event starts from. */
object AnalyticsParams {
    @JvmStatic
    fun create(eventReporter: EventReporter): MutableMap<String, String?> = eventReporter.createParams()
}
