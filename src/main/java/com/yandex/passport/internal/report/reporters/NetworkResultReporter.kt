/*
 * Holds no reporting methods; it only ties isEnabled to the network-result flag in
 * ReportingFeature. ReporterFactory builds it for kind 0.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

internal class NetworkResultReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isNetworkResultReportingEnabled
}
