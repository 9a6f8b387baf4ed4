/*
 * Invoked with no arguments, it asks the view model's uid-selection interaction to log in the
 * suggested account's uid on the current registration track.
 */
package com.yandex.passport.internal.ui.domik.suggestions

import com.yandex.passport.internal.network.response.AccountSuggestions.AccountSuggestion
import com.yandex.passport.internal.ui.domik.RegTrack

/**
 * Selects the account represented by [AccountSuggestion].
 */
internal class AuthAction(
    private val authMethod: AccountSuggestion,
    private val track: RegTrack,
    private val viewModel: AccountSuggestionsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.authInteraction.selectUid(track, authMethod.uid)
    }
}
