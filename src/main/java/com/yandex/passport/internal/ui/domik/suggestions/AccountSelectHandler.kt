package com.yandex.passport.internal.ui.domik.suggestions

import com.yandex.passport.internal.network.response.AccountSuggestions.AccountSuggestion
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.identifier.startAuthorization
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Handle an account selection.
 *
 * @param authMethod Auth method for the account selected by the user.
 * @param track The current reg track.
 */
internal class AccountSelectHandler(
    private val authMethod: AccountSuggestion,
    private val track: RegTrack,
    private val viewModel: AccountSuggestionsViewModel,
) : (RegTrack) -> Unit {
    /**
     * The argument track supplies properties, while trackId comes from the constructor's track,
     * hence the qualified reference below.
     */
    override fun invoke(track: RegTrack) {
        with(viewModel.identifierViewModel) {
            // A fresh AuthTrack carries the suggestion's login, marked as not edited, the track id
            // of the registration track, plus its social authorization request.
            viewModelScope.launch {
                startAuthorization(
                    authTrack = AuthTrack.create(track.properties, null)
                        .copy(
                            login = authMethod.login,
                            isLoginEdited = false,
                            trackId = this@AccountSelectHandler.track.trackId,
                        ).copy(
                            socialAuthorizationRequest = authMethod.socialAuthorizationRequest,
                        )
                )
            }
        }
    }
}
