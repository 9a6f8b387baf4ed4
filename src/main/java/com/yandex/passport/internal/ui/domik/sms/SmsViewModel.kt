package com.yandex.passport.internal.ui.domik.sms

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.common.BaseSmsViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase

/**
 * SMS-code step of registration ([SmsConfirmationFragment]). Checking and resending the code are
 * BaseSmsViewModel's; once the phone is confirmed, registration goes on from the registration
 * router.
 */
internal class SmsViewModel(
    smsCodeVerificationRequest: RegistrationSmsRequest,
    private val regRouter: RegRouter,
    private val statefulReporter: DomikStatefulReporter,
    requestSmsUseCase: RequestSmsUseCase<RegTrack>,
) : BaseSmsViewModel(smsCodeVerificationRequest, requestSmsUseCase) {

    override fun onPhoneConfirmed(domikTrack: DomikTrack) {
        // Throws ClassCastException if a non-registration track reaches this step.
        val regTrack = domikTrack as RegTrack
        statefulReporter.reportMessage(DomikStatefulReporter.Message.registrationPhoneConfirmed)
        regRouter.onPhoneConfirmed(regTrack, true)
    }
}
