/*
 * Holds one request interaction that runs the login suggestions request for social registration.
 * It uses the base view model's error mapper and a binding built from the reporter and router.
 */
package com.yandex.passport.internal.ui.domik.social.username

import bind.SocialRegBinding
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.RequestInteraction
import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter

internal class UsernameSuggestionsViewModel(
    loginSuggestionsRequest: LoginSuggestionsRequest,
    clientChooser: ClientChooser,
    socialRegRouter: SocialRegRouter,
    statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel() {

    /**
     * bindInteraction is applied in the initializer, so the interaction is bound before any caller
     * can read this property.
     */
    val loginSuggestions = RequestInteraction(
        errorMapper, SocialRegBinding(statefulReporter, socialRegRouter), loginSuggestionsRequest
    ).also { bindInteraction(it) }
}
