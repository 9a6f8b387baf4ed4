/*
 * Maps any auth state to Idle; being an object, one shared instance serves every caller.
 */
package com.yandex.passport.internal.ui.social.authenticators

import com.yandex.passport.internal.ui.social.SocialAuthState

internal object IdleStateSetter : (SocialAuthState) -> SocialAuthState {

    override fun invoke(state: SocialAuthState): SocialAuthState = SocialAuthState.Idle
}
