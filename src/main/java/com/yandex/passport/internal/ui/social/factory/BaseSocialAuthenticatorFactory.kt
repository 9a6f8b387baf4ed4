package com.yandex.passport.internal.ui.social.factory

import android.content.Intent
import android.content.Context
import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthViewModel

/**
 * Makes the authenticator of one social network ([configuration]) in the mode each creator names;
 * [currentAccount] is the account the sign-in is for, if any.
 */
internal abstract class BaseSocialAuthenticatorFactory<M>(
    protected val configuration: UidHolder,
    protected val context: Context,
    protected val authorizing: Boolean,
    account: MasterAccount?,
) {

    protected val currentAccount: MasterAccount? = account

    abstract fun createDefault(): SocialAuthViewModel<*>

    abstract fun createWithLogin(): SocialAuthViewModel<*>

    abstract fun createFromIntent(intent: Intent): SocialAuthViewModel<*>

    abstract fun createWithAccount(): SocialAuthViewModel<*>

    abstract fun createFromResultIntent(intent: Intent): SocialAuthViewModel<*>

    abstract fun createFromMailOAuth(): SocialAuthViewModel<*>

    abstract fun createWithLoginAndToken(): SocialAuthViewModel<*>
}
