/*
 * Asks the backend which language to suggest for a track, sending the current UI language, and
 * reports the start, result and failure through SmsReporter on the IO dispatcher. The result is
 * the suggested language, or the UI language when the response carries none. Request failures and
 * exceptions thrown inside the mapping step are both reported and then returned as a failed
 * Result.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.backend.requests.SuggestedLanguageRequest
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.ShaDigestParam
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.SuggestedLanguageEvent
import com.yandex.passport.internal.report.reporters.SmsReporter
import domain.UseCase

class FetchSuggestedLanguageUseCase internal constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val uiLanguageProvider: LanguageProvider,
    private val suggestedLanguageRequest: SuggestedLanguageRequest,
    private val reporter: SmsReporter
) : UseCase<FetchSuggestedLanguageUseCase.Params, String>(coroutineDispatchers.io) {

    override suspend fun run(params: Params): Result<String> =
        fetchSuggestedLanguage(params)

    private suspend fun fetchSuggestedLanguage(params: Params): Result<String> {
        // trackId may be null and is passed to ShaDigestParam as is.
        reporter.report(SuggestedLanguageEvent.Started.INSTANCE, ShaDigestParam(params.trackId))

        // The provider is read again in the fallback below, so the returned value reflects the UI
        // language at that later moment.
        val uiLanguage = uiLanguageProvider.get().language

        val requestParams = SuggestedLanguageRequest.SuggestedLanguageRequestParams(
            environment = params.environment,
            trackId = params.trackId,
            language = uiLanguage
        )
        return suggestedLanguageRequest.execute(requestParams)
            .mapCatching {
                // The placeholder only goes into the report; the returned value takes its own
                // fallback below.
                val suggestedLang = it.language ?: "not received"
                reporter.report(
                    SuggestedLanguageEvent.Success.INSTANCE,
                    ShaDigestParam(params.trackId),
                    BouncerReportParam(suggestedLang, 1)
                )
                // Fall back to the UI language when none was suggested
                it.language ?: uiLanguageProvider.get().language
            }.onFailure {
                // This also runs when the success report above throws. A null message is reported
                // as the text "null" because toString is called on a nullable String.
                reporter.report(
                    SuggestedLanguageEvent.Success.INSTANCE,
                    ShaDigestParam(params.trackId),
                    ChallengeReportParam(it.message.toString())
                )
            }
    }

    /**
     * The environment and trackId are forwarded unchanged into the request.
     */
    data class Params(
        val environment: Environment,
        val trackId: String?
    )
}
