/*
 * The view model holds one RegistrationTrackInteraction. The fragment submits the track to it, and
 * on success the lambda reports the success message, then passes the track and result to
 * DomikRouter.finishNeoPhonishRegistration.
 */
package com.yandex.passport.internal.ui.domik.neophonishlegal

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.RegistrationTrackInteraction
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel

/**
 * Registers a phone-only (neo-phonish) account once the user has accepted the legal terms.
 */
internal class NeoPhonishLegalViewModel(
    domikLoginHelper: DomikLoginHelper,
    private val domikRouter: DomikRouter,
    private val statefulReporter: DomikStatefulReporter,
) : BaseDomikViewModel() {

    /**
     * errorMapper comes from the base view model. The interaction is passed to bindInteraction as
     * soon as the field is initialised, before any submit can reach it.
     */
    val regInteraction = RegistrationTrackInteraction(domikLoginHelper, errorMapper) { regTrack, domikResult ->
        statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishReg)
        domikRouter.finishNeoPhonishRegistration(regTrack, domikResult)
    }.also { bindInteraction(it) }
}
