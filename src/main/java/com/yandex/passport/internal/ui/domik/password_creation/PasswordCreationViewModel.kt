/*
 * Holds the three interactions the password-creation screen needs, and each one is bound to this
 * view model through bindInteraction as it is created. Login checks go through the one returned by
 * interaction(), full registration goes through registrationInteraction, and the skip path goes
 * through loginInteraction. The last two each report their own success message, and both then end
 * in domikRouter.finishRegistration.
 */
package com.yandex.passport.internal.ui.domik.password_creation

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.CredentialsInteraction
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.interaction.RegistrationTrackInteraction
import com.yandex.passport.internal.network.backend.requests.LoginValidationRequest
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.common.BaseLoginFragment

internal class PasswordCreationViewModel(
    domikLoginHelper: DomikLoginHelper,
    domikRouter: DomikRouter,
    statefulReporter: DomikStatefulReporter,
    loginValidationRequest: LoginValidationRequest
) : BaseDomikViewModel(), BaseLoginFragment.InteractionProvider {

    private val loginValidationInteraction = LoginValidationInteraction(loginValidationRequest)
        .also { bindInteraction(it) }

    val registrationInteraction = CredentialsInteraction(domikLoginHelper, errorMapper, PasswordCreationResultListener(statefulReporter, domikRouter))
        .also { bindInteraction(it) }

    /**
     * This path reports successNeoPhonishReg, which sets it apart in the reports from the
     * regSuccess sent by registrationInteraction.
     */
    val loginInteraction = RegistrationTrackInteraction(domikLoginHelper, errorMapper) { regTrack, domikResult ->
        statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishReg)
        domikRouter.finishRegistration(regTrack, domikResult)
    }.also { bindInteraction(it) }

    override fun interaction(): LoginValidationInteraction = loginValidationInteraction

}
