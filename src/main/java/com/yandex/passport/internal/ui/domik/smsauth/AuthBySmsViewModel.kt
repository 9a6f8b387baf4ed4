package com.yandex.passport.internal.ui.domik.smsauth

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.AuthTaskRunnable
import com.yandex.passport.internal.interaction.SmsAuthInteraction
import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.common.BaseSmsViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Login by a code sent to the account's phone (SmsConfirmationFragment with a login track).
 * Checking and resending the code are BaseSmsViewModel's; a confirmed code signs in on the track
 * ([AuthTaskRunnable] type 0), and the account goes to the domik router.
 */
internal class AuthBySmsViewModel(
    smsCodeVerificationRequest: RegistrationSmsRequest,
    domikLoginHelper: DomikLoginHelper,
    private val domikRouter: DomikRouter,
    private val statefulReporter: DomikStatefulReporter,
    requestSmsUseCase: RequestSmsUseCase<AuthTrack>,
) : BaseSmsViewModel(smsCodeVerificationRequest, requestSmsUseCase) {

    val smsAuthInteraction: SmsAuthInteraction = registerInteraction(
        SmsAuthInteraction(
            helper = domikLoginHelper,
            errors = errorMapper,
            onSuccess = { track, result ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.authSuccess)
                domikRouter.processResult(track, result)
            },
            onError = { error -> postError(error) },
        )
    )

    override fun onPhoneConfirmed(domikTrack: DomikTrack) {
        // Throws ClassCastException if a registration track reaches this step.
        val authTrack = domikTrack as AuthTrack
        smsAuthInteraction.loadingState.postValue(true)
        // The runnable blocks on the backend call and clears the loading state itself.
        viewModelScope.launch(Dispatchers.IO) {
            AuthTaskRunnable(smsAuthInteraction, 0, authTrack).run()
        }
    }
}
