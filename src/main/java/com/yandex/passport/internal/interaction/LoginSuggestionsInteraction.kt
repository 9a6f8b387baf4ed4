/*
 * Loads login suggestions for a registration track on the calling thread and reports them through
 * onLoaded, or posts an error event.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.response.AccountSuggestions
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.domik.RegTrack

internal class LoginSuggestionsInteraction(
    val clientChooser: ClientChooser,
    val loginSuggestionsRequest: LoginSuggestionsRequest,
    val errors: AuthErrorMapper,
    val onLoaded: (RegTrack, AccountSuggestions) -> Unit,
) : BaseInteraction() {

    fun fetchLoginSuggestions(regTrack: RegTrack) {
        try {
            val client = clientChooser.getBackendClient(regTrack.environment)
            // A missing track id or a null first or last name throws here and ends in the catch
            // below.
            val result = client.getLoginSuggestions(regTrack.requireTrackId(), regTrack.firstName!!, regTrack.lastName!!)
            onLoaded(regTrack, result)
            // Cleared only after onLoaded returns; if onLoaded throws, the catch clears loading
            // and posts an error instead.
            loadingState.postValue(false)
        } catch (t: Throwable) {
            loadingState.postValue(false)
            resultEvents.postValue(errors.exceptionToError(t))
        }
    }
}
