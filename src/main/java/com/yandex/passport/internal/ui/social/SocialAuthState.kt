package com.yandex.passport.internal.ui.social

import com.yandex.passport.internal.account.MasterAccount

/**
 * Where a social sign-in stands. SocialAuthViewModel keeps it in a StateFlow: Initial until the
 * authorization starts, Idle between steps, Configured once the provider's settings are known and
 * Account when the sign-in gave an account.
 */
sealed class SocialAuthState {
    object Initial : SocialAuthState()

    object Idle : SocialAuthState()

    class Configured(val value: Any?) : SocialAuthState()

    class Account(val account: MasterAccount) : SocialAuthState()
}
