/*
 * Handles the SMS-code step of social registration. The base class sends and checks the code
 * through the given request and use case. This subclass only acts once the phone is confirmed: it
 * reports that and routes onward with the track.
 */
package com.yandex.passport.internal.ui.domik.social.sms

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.domik.common.BaseSmsViewModel
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.usecase.RequestSmsUseCase

/**
 * View model for social registration SMS code verification fragment.
 */
internal class SocialRegSmsViewModel(
    smsCodeVerificationRequest: RegistrationSmsRequest,
    private val socialRegRouter: SocialRegRouter,
    private val statefulReporter: DomikStatefulReporter,
    requestSmsUseCase: RequestSmsUseCase<SocialRegTrack>
) : BaseSmsViewModel(smsCodeVerificationRequest, requestSmsUseCase) {

    override fun onPhoneConfirmed(track: DomikTrack) {
        // Throws ClassCastException for any track that is not a SocialRegTrack, so the base class
        // must hand over the social registration track.
        track as SocialRegTrack
        statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed)
        socialRegRouter.routeTo(track, reverse = true)
    }
}
