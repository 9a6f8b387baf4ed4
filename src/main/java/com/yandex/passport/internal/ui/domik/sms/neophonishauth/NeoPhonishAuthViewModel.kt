package com.yandex.passport.internal.ui.domik.sms.neophonishauth

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.SelectUidInteraction
import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.common.BaseSmsViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase

/**
 * SMS-code step of signing in to a phone-only (neo-phonish) account. The account was chosen among
 * the suggestions, but its phone was not confirmed yet ("phone.not_confirmed"); once the code is
 * accepted the same account is selected again.
 */
internal class NeoPhonishAuthViewModel(
    smsCodeVerificationRequest: RegistrationSmsRequest,
    domikLoginHelper: DomikLoginHelper,
    private val domikRouter: DomikRouter,
    private val statefulReporter: DomikStatefulReporter,
    requestSmsUseCase: RequestSmsUseCase<RegTrack>,
) : BaseSmsViewModel(smsCodeVerificationRequest, requestSmsUseCase) {

    val authInteraction = SelectUidInteraction(
        domikLoginHelper,
        errorMapper,
        { regTrack, domikResult ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishAuth)
            domikRouter.finishNeoPhonishAuth(regTrack, domikResult)
        },
        // The phone has just been confirmed, so another refusal is shown as an error.
        { postError(UiError("phone.not_confirmed", 0)) }
    ).also { bindInteraction(it) }

    override fun onPhoneConfirmed(domikTrack: DomikTrack) {
        val regTrack = domikTrack as RegTrack
        statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed)
        authInteraction.selectUid(regTrack, checkNotNull(regTrack.selectedUid) { "no selected account" })
    }
}
