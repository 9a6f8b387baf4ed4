/*
 * Checks an SMS code and asks for a new one, each in a coroutine on the IO dispatcher within
 * viewModelScope, so the work stops when the model is cleared. Both paths end in handleTrack once
 * the phone is confirmed, which by default forwards to onPhoneConfirmed, an empty hook for
 * subclasses.
 */
package com.yandex.passport.internal.ui.domik.common

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.interaction.SmsCodeVerificationInteraction
import com.yandex.passport.internal.interaction.SmsCodeVerifyRunnable
import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view model of an SMS code step: checks the code with [smsCodeVerificationRequest] and
 * sends a new one with [requestSmsUseCase]. A confirmed phone goes to [handleTrack].
 */
internal abstract class BaseSmsViewModel(
    smsCodeVerificationRequest: RegistrationSmsRequest,
    private val requestSmsUseCase: RequestSmsUseCase<*>,
) : BaseDomikViewModel(), DomikCommonStepFragment.CommonStepViewModel {

    /**
     * Bound to this model; its callback hands the verified track to handleTrack.
     */
    private val verificationInteraction = bindInteraction(
        SmsCodeVerificationInteraction<DomikTrack>(smsCodeVerificationRequest, errorMapper) { track -> handleTrack(track) }
    )

    override fun confirmCode(track: DomikTrack, code: String) {
        // Loading is posted before the coroutine starts, so the screen shows progress at once.
        verificationInteraction.loadingState.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            SmsCodeVerifyRunnable(verificationInteraction, track, code, false).run()
        }
    }

    override fun retry(track: DomikTrack) {
        // Generic erasure makes this cast unchecked at runtime; the injected use case is treated
        // as one for DomikTrack.
        @Suppress("UNCHECKED_CAST")
        val useCase = requestSmsUseCase as RequestSmsUseCase<DomikTrack>
        viewModelScope.launch(Dispatchers.IO) {
            // No country and no auth-by-SMS. The sent-code callback does nothing, a confirmed
            // phone goes to handleTrack, and errors and progress go to this model's own streams.
            useCase.request(
                RequestSmsUseCase.Params(
                    track = track,
                    country = null,
                    authBySms = false,
                    onSmsRequested = { _, _ -> },
                    onPhoneConfirmed = { confirmed -> handleTrack(confirmed) },
                    onError = { error -> postError(error) },
                    onProgress = { loading -> setLoading(loading) },
                )
            )
        }
    }

    /** The phone of [track] is confirmed; by default the flow goes on in [onPhoneConfirmed]. */
    open fun handleTrack(track: DomikTrack) {
        onPhoneConfirmed(track)
    }

    open fun onPhoneConfirmed(domikTrack: DomikTrack) {
    }
}
