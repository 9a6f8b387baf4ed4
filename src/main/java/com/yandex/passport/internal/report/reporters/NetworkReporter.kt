/*
 * Reports network outcomes: reportNetworkResult records the details of a failed NetworkResult, and
 * reportResultFailure records either an empty event or the exception of a Kotlin Result. The class
 * is public and its isEnabled follows ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.NetworkEvents
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ReportPath
import com.yandex.passport.internal.report.ShaDigestParam
import javax.inject.Inject

class NetworkReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isNetworkReportingEnabled

    fun reportNetworkResult(result: NetworkResult<*, *>) {
        // runCatching absorbs anything thrown inside, including a ClassCastException when the
        // failure value is not a NetworkError, so this call never throws; successful results
        // produce no report.
        runCatching {
            if (result is NetworkResult.Failure) {
                val failure = (result.value as NetworkError).toErrorDetails()

                report(
                    NetworkEvents.NetworkResult,
                    ShaDigestParam(failure.details.orEmpty(), 1),
                    ChallengeReportParam(failure.code),
                    BouncerReportParam(failure.message.orEmpty(), 2)
                )
            }
        }
    }

    /**
     * A success reports the event with no parameters, and a failure reports it with the exception.
     * A Result is exactly one of these, so each call sends one report.
     */
    fun <R> reportResultFailure(result: Result<R>, event: ReportPath) {
        if (result.isSuccess) {
            reportEmpty(event)
        }
        result.exceptionOrNull()?.also { exception ->
            report(event, BouncerReportParam(exception))
        }
    }
}
