/*
 * Verifies the registration SMS code and finishes lite registration. It passes
 * RegistrationSmsRequest and the SMS use case up to BaseSmsViewModel, which handles code checking
 * and resending. When the base class reports a confirmed phone, onPhoneConfirmed routes the track
 * onward through registerLiteInteraction. That interaction is bound in init and mirrors the phone
 * step's one. It reports regSuccess and finishes registration on success, and maps failures into
 * errors.
 */
package com.yandex.passport.internal.ui.domik.litereg.sms

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.LoginTrackInteraction
import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.common.BaseSmsViewModel
import com.yandex.passport.internal.ui.domik.litereg.LiteRegRouter
import com.yandex.passport.internal.usecase.RequestSmsUseCase

internal class LiteRegSmsViewModel(
    smsCodeVerificationRequest: RegistrationSmsRequest,
    domikLoginHelper: DomikLoginHelper,
    private val liteRegRouter: LiteRegRouter,
    private val statefulReporter: DomikStatefulReporter,
    requestSmsUseCase: RequestSmsUseCase<LiteTrack>,
) : BaseSmsViewModel(smsCodeVerificationRequest, requestSmsUseCase) {

    val registerLiteInteraction = LoginTrackInteraction(
        domikLoginHelper = domikLoginHelper,
        onSuccess = { track, result ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
            liteRegRouter.finishRegistration(track, result)
        },
        onFailure = { _, e ->
            errors.postValue(
                errorMapper.map(e)
            )
        }
    )

    init {
        bindInteraction(registerLiteInteraction)
    }

    override fun onPhoneConfirmed(domikTrack: DomikTrack) {
        // The cast throws a ClassCastException if the base class ever confirms a track that is not
        // a LiteTrack.
        val liteTrack = domikTrack as LiteTrack
        // phoneConfirmed is reported before routing, so the event is logged even if routing then
        // fails inside the interaction.
        statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed)
        liteRegRouter.routeTrack(liteTrack, registerLiteInteraction)
    }
}
