package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

/** Reports the events of signing in by a link (QR code, magic link) while reporting is on. */
internal class LinkAuthReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature,
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isEnabled
}
