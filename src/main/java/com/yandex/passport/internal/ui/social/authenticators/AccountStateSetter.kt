/*
 * Replaces whatever auth state it receives with an Account state for the held account, ignoring
 * the previous state.
 */
package com.yandex.passport.internal.ui.social.authenticators

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.social.SocialAuthState

internal class AccountStateSetter(val account: MasterAccount) : (SocialAuthState) -> SocialAuthState {

    override fun invoke(state: SocialAuthState): SocialAuthState = SocialAuthState.Account(account)
}
