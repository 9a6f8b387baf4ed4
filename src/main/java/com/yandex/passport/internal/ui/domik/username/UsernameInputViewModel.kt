package com.yandex.passport.internal.ui.domik.username

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.LoginSuggestionsInteraction
import com.yandex.passport.internal.interaction.RegistrationTrackInteraction
import com.yandex.passport.internal.interaction.SelectUidInteraction
import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Names step of a registration (after the phone is confirmed). With the names the backend tells
 * which existing accounts may be the user's; [RegRouter.routeAccountSuggestions] then shows them,
 * signs in to the single instant one, or goes on with the registration.
 */
internal class UsernameInputViewModel(
    clientChooser: ClientChooser,
    loginSuggestionsRequest: LoginSuggestionsRequest,
    domikLoginHelper: DomikLoginHelper,
    private val regRouter: RegRouter,
    private val domikRouter: DomikRouter,
    val statefulReporter: DomikStatefulReporter,
) : BaseDomikViewModel() {

    /** Registers a phone-only account when the suggestions fall back to it. */
    val regInteraction = RegistrationTrackInteraction(domikLoginHelper, errorMapper) { regTrack, domikResult ->
        statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishReg)
        domikRouter.finishNeoPhonishRegistration(regTrack, domikResult)
    }.also { bindInteraction(it) }

    /** Signs in to the one account that can be entered at once. */
    val authInteraction = SelectUidInteraction(
        domikLoginHelper,
        errorMapper,
        { regTrack, domikResult ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishAuth)
            domikRouter.finishNeoPhonishAuth(regTrack, domikResult)
        },
        // The phone of this flow is confirmed already.
        { postError(UiError("phone.not_confirmed", 0)) }
    ).also { bindInteraction(it) }

    val suggestionsInteraction = LoginSuggestionsInteraction(clientChooser, loginSuggestionsRequest, errorMapper) { regTrack, suggestions ->
        regRouter.routeAccountSuggestions(
            regTrack,
            suggestions,
            regInteraction,
            { track, selectedUid -> authInteraction.selectUid(track, selectedUid) },
            { postError(UiError("no auth methods", 0)) },
            true
        )
    }.also { bindInteraction(it) }

    /** Looks up the accounts for [regTrack]'s phone and names, off the main thread. */
    fun submitNames(regTrack: RegTrack) {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            // The interaction clears the loading flag it is bound to.
            suggestionsInteraction.fetchLoginSuggestions(regTrack)
        }
    }
}
