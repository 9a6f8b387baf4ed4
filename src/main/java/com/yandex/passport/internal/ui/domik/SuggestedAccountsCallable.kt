/*
 * Defers building the account suggestions screen: call creates an AccountSuggestionsFragment for
 * the registration track through BaseDomikFragment.newInstance, then attaches the suggestions.
 * RegRouter posts it in every suggestion-list case.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.network.response.AccountSuggestions
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.password.PasswordFragmentFactory
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment
import java.util.concurrent.Callable

class SuggestedAccountsCallable(
  private val regTrack: RegTrack,
  private val suggestedAccounts: AccountSuggestions,
) : Callable<Any> {
  override fun call(): Any {
    val suggestionsFragment = BaseDomikFragment.newInstance(
      regTrack,
      PasswordFragmentFactory(1)
    ) as AccountSuggestionsFragment
    // requireArguments throws IllegalStateException if the fragment has no arguments bundle;
    // otherwise the suggestions are stored under "suggested_accounts".
    suggestionsFragment.requireArguments().putParcelable("suggested_accounts", suggestedAccounts)
    return suggestionsFragment
  }
}
