/*
 * Builds one analytics event from a uid, a track id and an external string map, then hands every
 * parameter to the inherited report call under ReportEvents.Analytics. Whether the reporter counts
 * as enabled follows analyticsFlag, read anew on each isEnabled access.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.report.ReportParam
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ResultReportParam
import com.yandex.passport.internal.report.ShaDigestParam
import javax.inject.Inject

internal class AnalyticsReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean get() = feature.analyticsFlag

    companion object {

        /**
         * Appends one ResultReportParam per entry in the map's iteration order; a null value
         * becomes the text "null" because toString is called on the nullable value.
         */
        fun addEntries(list: MutableList<ReportParam>, entries: Map<String, String?>) {
            for ((key, value) in entries) {
                list.add(ResultReportParam(key, value.toString()))
            }
        }
    }

    fun reportWithAnalytics(uid: String, trackId: String, externalAnalyticsMap: Map<String, String?>) {
        val list = arrayListOf<ReportParam>(
            MasterTokenReportParam(uid, 3),
            ShaDigestParam(trackId)
        )
        addEntries(list, externalAnalyticsMap)
        // The two fixed parameters always come first, followed by the map entries.
        report(event = ReportEvents.Analytics, *list.toTypedArray())
    }
}
