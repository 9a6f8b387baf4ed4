/*
 * Has no reporting methods of its own; it only ties isEnabled to the SMS flag in ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

internal class SmsReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isSmsReportingEnabled
}
