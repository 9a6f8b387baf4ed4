package com.yandex.passport.internal.ui.domik.suggestions

import com.yandex.passport.internal.network.response.AccountSuggestions.AccountSuggestion
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack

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
            // A fresh AuthTrack carries the suggestion's login, marked as not edited, plus its
            // social authorization request.
            startAuthorization(
                authTrack = AuthTrack.create(track.properties, null)
                    .copy(
                        login = authMethod.login,
                        isLoginEdited = false,
                    ).copy(
                        socialAuthorizationRequest = authMethod.socialAuthorizationRequest,
                    ),
                trackId = this@AccountSelectHandler.track.trackId
            )
        }
    }
}
