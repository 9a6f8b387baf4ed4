/*
 * Sends a possibly null message as a ChallengeReportParam under MessageEvents.Message through the
 * inherited report call, with isEnabled reading messageFlag from ReportingFeature on each access.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.MessageEvents
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

internal class MessageReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {
    override val isEnabled: Boolean get() = feature.messageFlag
    /**
     * The nullable message is passed to ChallengeReportParam unchanged.
     */
    fun reportMessage(message: String?) = report(event = MessageEvents.Message, ChallengeReportParam(message))
}
