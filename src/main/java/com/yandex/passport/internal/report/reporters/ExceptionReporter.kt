/*
 * Reports a login failure as one ExceptionEvents.Error event, pairing the login mode with the
 * throwable; isEnabled follows ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.api.LoginMode
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.AutoLoginReportParam
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.ExceptionEvents
import com.yandex.passport.internal.report.ReportDispatcher
import javax.inject.Inject

internal class ExceptionReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isExceptionReportingEnabled

    /**
     * e may be null and is handed to BouncerReportParam without a check here.
     */
    fun reportError(mode: LoginMode, e: Throwable?) {
        report(
            ExceptionEvents.Error,
            AutoLoginReportParam(mode),
            BouncerReportParam(e)
        )
    }
}
