/*
 * View model for the registration password screen. It exposes the injected DomikRouter as router
 * and owns a CredentialsInteraction, built with this model's errorMapper, that passes the track
 * and result to domikRouter.onRegistered. The interaction is bound to the view model as soon as it
 * is constructed.
 */
package com.yandex.passport.internal.ui.domik.choosepassword

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.CredentialsInteraction
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel

internal class ChoosePasswordViewModel(
    override val statefulReporter: DomikStatefulReporter,
    domikLoginHelper: DomikLoginHelper,
    private val domikRouter: DomikRouter
) : BaseDomikViewModel(), ChoosePasswordViewModelRequirement {

    override val router: DomikRouter get() = domikRouter

    val loginInteraction: CredentialsInteraction = CredentialsInteraction(domikLoginHelper,
        errorMapper) { regTrack, domikResult ->
        domikRouter.onRegistered(regTrack, domikResult)
    }.also { bindInteraction(it) }
}
