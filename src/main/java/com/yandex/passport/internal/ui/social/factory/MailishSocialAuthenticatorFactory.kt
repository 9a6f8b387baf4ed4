/*
 * Builds MailishSocialAuthenticator instances for the three creation paths that mailish auth
 * supports: login, result intent, and login with token. The other four paths throw
 * IllegalStateException, stating that mailish accounts can't be used in social binding. The base
 * class is given a null account, while this class keeps its own account and passes it straight to
 * the authenticator. Shared services come from the process-wide component, and the login
 * properties and arguments bundle come from the constructor.
 */
package com.yandex.passport.internal.ui.social.factory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.social.MailishAuthMode
import com.yandex.passport.internal.ui.social.authenticators.MailishSocialAuthenticator
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthViewModel

/**
 * Unlike the default factory, this one passes null as the base class's account, so only this
 * class's own account field reaches the authenticator.
 */
internal class MailishSocialAuthenticatorFactory(
    private val loginProperties: LoginProperties,
    private val arguments: Bundle?,
    private val account: MasterAccount?,
    configuration: UidHolder,
    context: Context,
    authorizing: Boolean,
) : BaseSocialAuthenticatorFactory<MailishAuthMode>(
    configuration,
    context,
    authorizing,
    null,
) {

    private val component: PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()

    override fun createDefault(): SocialAuthViewModel<*> {
        // Fails on every call, so callers must send mailish configurations only to the login,
        // result-intent and login-with-token paths.
        throw IllegalStateException("Mailish accounts can't be used in social binding")
    }

    override fun createWithLogin(): SocialAuthViewModel<*> {
        // This mode is a singleton with no login id, unlike the default factory's WithLogin.
        return createAuthenticator(MailishAuthMode.WithLogin)
    }

    override fun createFromIntent(intent: Intent): SocialAuthViewModel<*> {
        throw IllegalStateException("Mailish accounts can't be used in social binding")
    }

    override fun createWithAccount(): SocialAuthViewModel<*> {
        throw IllegalStateException("Mailish accounts can't be used in social binding")
    }

    override fun createFromResultIntent(intent: Intent): SocialAuthViewModel<*> {
        return createAuthenticator(MailishAuthMode.FromResultIntent(intent))
    }

    override fun createFromMailOAuth(): SocialAuthViewModel<*> {
        throw IllegalStateException("Mailish accounts can't be used in social binding")
    }

    override fun createWithLoginAndToken(): SocialAuthViewModel<*> {
        // Carries no login or track id, unlike the default factory's version of this mode.
        return createAuthenticator(MailishAuthMode.WithLoginAndToken)
    }

    /**
     * The social reporter is passed as it is, without the stateful-reporter assignment the default
     * factory makes. The arguments bundle becomes savedInstanceState.
     */
    private fun createAuthenticator(mode: MailishAuthMode): MailishSocialAuthenticator {
        return MailishSocialAuthenticator(
            mode = mode,
            hashEncoder = component.hashEncoder,
            clientChooser = component.clientChooser,
            socialReporter = component.socialReporter,
            account = account,
            loginProperties = loginProperties,
            context = context,
            savedInstanceState = arguments,
        )
    }
}
