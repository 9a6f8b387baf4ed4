/*
 * View model for registration's login screen. It owns one LoginValidationInteraction built from
 * the injected request and binds it to the base view model. It also exposes the router and
 * reporter that ChooseLoginFragment uses when a login is submitted.
 */
package com.yandex.passport.internal.ui.domik.chooselogin

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.network.backend.requests.LoginValidationRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel

class ChooseLoginViewModel internal constructor(
    clientChooser: ClientChooser,
    loginValidationRequest: LoginValidationRequest,
    val regRouter: RegRouter,
    val statefulReporter: DomikStatefulReporter,
) : BaseDomikViewModel(), BaseChooseLoginFragment.InteractionProvider {

    override val interaction = LoginValidationInteraction(loginValidationRequest)

    init {
        // init runs after the property initializer above, so interaction already exists when it is
        // bound.
        bindInteraction(interaction)
    }
}
