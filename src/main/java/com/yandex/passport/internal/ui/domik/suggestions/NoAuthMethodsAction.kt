package com.yandex.passport.internal.ui.domik.suggestions

import com.yandex.passport.internal.ui.UiError

/**
 * Handles the case when there's no auth methods available.
 */
internal class NoAuthMethodsAction(
    private val viewModel: AccountSuggestionsViewModel,
) : () -> Unit {
    override fun invoke() {
        // Fixed message with code 0, shown through the view model's errorData.
        viewModel.errorData.l(UiError("no auth methods", 0))
    }
}
