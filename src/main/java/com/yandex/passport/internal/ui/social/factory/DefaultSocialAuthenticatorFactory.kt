/*
 * Builds a SocialAuthenticator for each creation path, and the paths differ only in the
 * SocialAuthMode they pass. Every other dependency comes from the process-wide DI component or
 * from the constructor arguments. The login string and the track's id fill the login-based modes,
 * while the current account's uid fills the with-account mode. The arguments bundle is handed on
 * as savedInstanceState, and the track supplies the login properties.
 */
package com.yandex.passport.internal.ui.social.factory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.social.SocialAuthMode
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthViewModel
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthenticator

internal class DefaultSocialAuthenticatorFactory(
    private val domikRouter: AuthTrack,
    private val login: String?,
    private val arguments: Bundle?,
    configuration: UidHolder,
    context: Context,
    authorizing: Boolean,
    account: MasterAccount?,
) : BaseSocialAuthenticatorFactory<SocialAuthMode>(
    configuration,
    context,
    authorizing,
    account,
) {

    /**
     * Fetched once when the factory is created and shared by every authenticator it builds.
     */
    private val component: PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()

    override fun createDefault(): SocialAuthViewModel<*> {
        return createAuthenticator(mode = SocialAuthMode.Default)
    }

    override fun createWithLogin(): SocialAuthViewModel<*> {
        // login is nullable, so the mode may carry a null id.
        return createAuthenticator(mode = SocialAuthMode.WithLogin(id = login))
    }

    override fun createFromIntent(intent: Intent): SocialAuthViewModel<*> {
        return createAuthenticator(mode = SocialAuthMode.FromIntent(intent = intent))
    }

    override fun createWithAccount(): SocialAuthViewModel<*> {
        // currentAccount comes from the base class; when it is null, the mode gets a null id.
        return createAuthenticator(mode = SocialAuthMode.WithAccount(id = currentAccount?.uid))
    }

    override fun createFromResultIntent(intent: Intent): SocialAuthViewModel<*> {
        return createAuthenticator(mode = SocialAuthMode.FromResultIntent(intent = intent))
    }

    override fun createFromMailOAuth(): SocialAuthViewModel<*> {
        return createAuthenticator(mode = SocialAuthMode.FromMailOAuth)
    }

    override fun createWithLoginAndToken(): SocialAuthViewModel<*> {
        // trackId is read from the track when this runs, so it reflects the track's state at that
        // moment, not at factory creation.
        return createAuthenticator(mode = SocialAuthMode.WithLoginAndToken(id = login,
            trackId = domikRouter.trackId))
    }

    private fun createAuthenticator(
        mode: SocialAuthMode,
    ): SocialAuthenticator {
        // Before the social reporter is handed over, its reporter is set to the stateful reporter,
        // which changes the shared component's instance on every build. hasAccount is derived from
        // currentAccount; for example, a null account gives false.
        return SocialAuthenticator(
            mode = mode,
            authByCookieUseCase = component.authByCookieUseCase,
            accountsRetriever = component.accountsRetriever,
            loginController = component.loginController,
            socialReporter = component.socialReporter.also { it.reporter = component.statefulReporter },
            clientChooser = component.clientChooser,
            loginProperties = domikRouter.loginProperties,
            context = context,
            savedInstanceState = arguments,
            hasAccount = currentAccount != null,
            socialConfiguration = configuration,
        )
    }
}
