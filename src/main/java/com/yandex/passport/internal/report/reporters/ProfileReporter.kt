/*
 * Sends one StashEvent.SizeChanged report describing a failure, carrying a message and an
 * identifier count; isEnabled follows ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.StashEvent
import com.yandex.passport.internal.report.CountParam
import javax.inject.Inject

internal class ProfileReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isProfileReportingEnabled

    /**
     * Both arguments are nullable: a null message is sent as an empty string and a null count as
     * 0, so the event always carries both parameters.
     */
    fun reportFailure(message: String?, identifiersCount: Int?) {
        report(
            StashEvent.SizeChanged.INSTANCE,
            MasterTokenReportParam(message.orEmpty(), 3),
            CountParam(identifiersCount ?: 0, 2)
        )
    }
}
