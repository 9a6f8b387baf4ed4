/*
 * Declares a reporter with no reporting methods of its own; it only ties isEnabled to the
 * feature-gate flag in ReportingFeature and exposes eventReporter as a property.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

internal class FeatureGateReporter @Inject constructor(
    val eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isFeatureGateReportingEnabled
}
