package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.DomikTrack
import domain.UseCaseRunner

/**
 * Its purpose is much bigger than just to request sms.
 *
 * Just what it do on the high level:
 * 1. Predicting language
 * 2. Country suggestions (if needed)
 * 3. Request sms
 * 4. Confirm the phone if the response says it is already confirmed
 */
internal class RequestSmsUseCase<T : DomikTrack>(
    private val smsCodeSendingUseCase: SendSmsCodeUseCase,
    private val contextUtils: ContextUtils,
    private val errors: AuthErrorMapper,
    private val suggestedLanguageUseCase: FetchSuggestedLanguageUseCase,
    private val countrySuggestionUseCase: CountrySuggestionUseCase,
    coroutineDispatchers: CoroutineDispatchers
) : UseCaseRunner<RequestSmsUseCase.Params<T>, Unit>(coroutineDispatchers.computation) {
    data class Params<T : DomikTrack>(
        val track: T,
        val country: String?,
        val authBySms: Boolean,
        val onSmsRequested: (T, ApiResponse) -> Unit,
        val onPhoneConfirmed: (T) -> Unit,
        val onError: (UiError) -> Unit,
        val onProgress: (Boolean) -> Unit
    )

    /**
     * Get phone number and requests sms to user.
     * If user didn't provide country, it is resolved with [countrySuggestionUseCase].
     * If the phone is already confirmed, the track doesn't need phone confirmation and [Params.onPhoneConfirmed] is called.
     */
    override suspend fun run(params: Params<T>) {
        this.request(params)
    }

    suspend fun request(
        params: Params<T>,
    ) {
        val track = params.track
        // Every exit path must end with onProgress(false): the early return below and the final
        // call.
        params.onProgress(true)
        // Failing to get a language is not fatal; the device default is used instead.
        val language = try {
            suggestedLanguageUseCase.run(
                FetchSuggestedLanguageUseCase.Params(track.environment, track.trackId)
            ).getOrThrow()
        } catch (e: Exception) {
            contextUtils.defaultLanguage()
        }

        // A country passed in skips the lookup. A failed lookup is fatal: it reports the error and
        // stops before any SMS is sent.
        val country = params.country ?: try {
            countrySuggestionUseCase.run(
                CountrySuggestionUseCase.Params(track.environment, track.requireTrackId())
            ).getOrThrow()
        } catch (e: Exception) {
            params.onError(errors.map(e))
            // Progress is turned off here because the return skips the final call.
            params.onProgress(false)
            return
        }

        val result = smsCodeSendingUseCase.run(
            SendSmsCodeUseCase.Params(
                track.environment,
                track.requireTrackId(),
                if (params.authBySms) null else track.phoneNumber,
                language,
                country,
                authBySms = params.authBySms
            )
        )

        result
            .onSuccess { smsResult ->
                if (smsResult.isPhoneConfirmed) {
                    params.onPhoneConfirmed(track)
                } else {
                    params.onSmsRequested(track, smsResult)
                }
            }
            .onFailure {
                params.onError(errors.map(it))
            }

        params.onProgress(false)
    }
}
