/*
 * Handles a tap on one suggested account row: it reports the selection, then picks a single route
 * from the row's current account. Accounts of type 6 that have a social configuration go to social
 * login. Any other account is routed by its suggested types to instant auth, full auth with the
 * track, or the no-auth-methods fallback.
 */
package com.yandex.passport.internal.ui.domik.suggestions

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import android.view.View
import com.yandex.passport.internal.SocialAuthConfiguration
import com.yandex.passport.internal.network.response.AccountSuggestions.SuggestedAccountType

internal class AccountClickListener(val fragment: AccountSuggestionsFragment,
                                    val holder: AccountSuggestionsFragment.AccountViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The event uses 12, the same step id the fragment reports for this screen.
        fragment.statefulReporter.reportEvent(12, 17)

        val viewModel = fragment.viewModel as AccountSuggestionsViewModel
        // Read at click time, so the track carries the mailing checkbox state as it is at the
        // moment of the tap.
        val track = fragment.trackWithMailingChoice
        val suggestedAccount = holder.currentSuggestedAccount

        viewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.suggestionSelected)
        var accountSuggestionAuth_autoAuth = AuthAction(suggestedAccount, track, viewModel)
        val accountSuggestionAuth_toFullReg = NoAuthMethodsAction(viewModel)
        val accountSuggestionAuth_fullAuth = AccountSelectHandler(suggestedAccount, track, viewModel)

        val router = viewModel.domikRouter
        val isInstantSupported = suggestedAccount.types.contains(SuggestedAccountType.INSTANT)
        val isAutoAuth = suggestedAccount.types.contains(SuggestedAccountType.FULL)

        // Social accounts with a known provider go straight to social login
        if (suggestedAccount.accountType == 6) {
            val socialConfiguration = suggestedAccount.socialConfiguration
            // A type-6 account without a social configuration falls through to the type checks
            // below.
            if (socialConfiguration != null) {
                router.routeLoginWithUid(true, SocialAuthConfiguration.from(socialConfiguration, null), true, null)
                return
            }
        }

        // INSTANT is checked first, so an account with both INSTANT and FULL takes AuthAction, and
        // one with neither takes NoAuthMethodsAction.
        if (isInstantSupported) {
            accountSuggestionAuth_autoAuth.invoke()
        } else if (isAutoAuth) {
            accountSuggestionAuth_fullAuth.invoke(track)
        } else {
            accountSuggestionAuth_toFullReg.invoke()
        }
    }

}
