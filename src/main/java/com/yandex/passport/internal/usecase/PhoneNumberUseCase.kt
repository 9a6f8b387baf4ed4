package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.network.backend.requests.PhoneRequest
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.RegTrack
import domain.UseCaseRunner
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Starts a registration by phone: the number typed on the track (opened for it when the track has
 * none yet, [LoginController.startRegistration]) is checked by the backend, then a
 * confirmation code is sent to it (in the language the backend suggests for the track). The
 * [Params.callback] hears the progress, the outcome (code sent, or the phone confirmed already)
 * or the error, on the main thread.
 */
class PhoneNumberUseCase @Inject internal constructor(
    private val loginController: LoginController,
    private val errorMapper: AuthErrorMapper,
    private val sendSmsCodeUseCase: SendSmsCodeUseCase,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val suggestedLanguageUseCase: FetchSuggestedLanguageUseCase,
    private val phoneRequest: PhoneRequest,
) : UseCaseRunner<PhoneNumberUseCase.Params, Unit>(coroutineDispatchers.main) {

    data class Params(
        val regTrack: RegTrack,
        val phone: String,
        val callback: Callback,
    )

    interface Callback {
        fun onProgressChanged(inProgress: Boolean)
        fun onPhoneConfirmed(regTrack: RegTrack)
        fun onError(error: UiError)
        fun onSmsSent(regTrack: RegTrack, response: ApiResponse)
    }

    /** The same callbacks, with the progress one named as the account-not-found screen has it. */
    interface RegistrationListener : Callback {
        fun onFlagChanged(flag: Boolean)

        override fun onProgressChanged(inProgress: Boolean) = onFlagChanged(inProgress)
    }

    override suspend fun run(params: Params): Unit = withContext(coroutineDispatchers.main) {
        val callback = params.callback
        callback.onProgressChanged(true)
        try {
            val track = params.regTrack
            val environment = track.environment
            val result = withContext(coroutineDispatchers.io) {
                // The identifier's "register" button gives a track without an id: one is opened for the phone.
                val trackId = track.trackId ?: loginController.startRegistration(environment, params.phone)
                val phone = phoneRequest.execute(PhoneRequest.Params(environment, trackId, params.phone))
                    .getOrThrow().phoneNumber ?: params.phone
                // A language the backend can't suggest is not fatal: the track's own is used.
                val language = suggestedLanguageUseCase.execute(FetchSuggestedLanguageUseCase.Params(environment, trackId))
                    .getOrNull() ?: track.language
                val response = sendSmsCodeUseCase.execute(
                    SendSmsCodeUseCase.Params(
                        environment,
                        trackId,
                        phone,
                        language.orEmpty(),
                        track.country,
                        authBySms = false,
                    )
                ).getOrThrow()
                track.copy(trackId = trackId, phoneNumber = phone) to response
            }
            val (phoneTrack, response) = result
            if (response.isPhoneConfirmed) {
                callback.onPhoneConfirmed(phoneTrack)
            } else {
                callback.onSmsSent(phoneTrack, response)
            }
        } catch (e: Exception) {
            callback.onError(errorMapper.map(e))
        } finally {
            callback.onProgressChanged(false)
        }
    }
}
