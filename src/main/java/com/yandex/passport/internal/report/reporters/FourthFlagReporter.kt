/*
 * Feature with no reporting methods of its own whose isEnabled reads fourthFlag from the injected
 * ReportingFeature anew on every access.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

internal class FourthFlagReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean get() = feature.fourthFlag
}
