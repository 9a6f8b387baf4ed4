/*
 * Supplies the host services of the sloth web screens. The sloth UrlProvider is assembled on each
 * injection from the passport URL use cases. Its provider takes the component itself as a
 * parameter, which gives it personProfileHelper, databaseHelper and other members.
 * @BindsOptionalOf on the same type lets callers ask for Optional<UrlProvider>, which is present
 * because the companion provides it. One WebAuthNClient is shared by the standalone configuration
 * and the login factory. The three command sets (standalone, login, user menu) are told apart by
 * @Named qualifiers, and the component's getters repeat those qualifiers.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.flags.experiments.ExperimentsHolder
import com.yandex.passport.internal.network.backend.requests.GetPush2faCodeRequest
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.push.pushSubscriptionScheduler
import com.yandex.passport.internal.sloth.SlothBaseUrlProviderImpl
import com.yandex.passport.internal.sloth.credentialmanager.GoogleCredentialManagerImpl
import com.yandex.passport.internal.sloth.performers.ClientCredentialsPerformer
import com.yandex.passport.internal.sloth.performers.GetCustomEulaStringsPerformer
import com.yandex.passport.internal.sloth.performers.GetOtpPerformer
import com.yandex.passport.internal.sloth.performers.GetSmsDebugPerformer
import com.yandex.passport.internal.sloth.performers.GetXTokenClientIdPerformer
import com.yandex.passport.internal.sloth.performers.LoginCredentialsPerformer
import com.yandex.passport.internal.sloth.performers.PerformerProvider
import com.yandex.passport.internal.sloth.performers.PerformersFactory
import com.yandex.passport.internal.sloth.performers.PhoneRegionPerformer
import com.yandex.passport.internal.sloth.performers.SaveLoginCredentialsPerformer
import com.yandex.passport.internal.sloth.performers.SavedExperimentsPerformer
import com.yandex.passport.internal.sloth.performers.SmsRetrieverPerformer
import com.yandex.passport.internal.smsretriever.SmsRetrieverHelper
import com.yandex.passport.internal.storage.AccountStorage
import com.yandex.passport.sloth.dependencies.CommandFactory
import com.yandex.passport.internal.sloth.SlothPerformConfiguration
import com.yandex.passport.internal.sloth.performers.WebAuthNAuthPerformer
import com.yandex.passport.internal.sloth.performers.WebAuthNAvailabilityPerformer
import com.yandex.passport.internal.sloth.performers.WebAuthNRegisterPerformer
import com.yandex.passport.internal.sloth.performers.usermenu.FinishWithItemCommandPerformer
import com.yandex.passport.internal.sloth.webauthn.GoogleApiClientWebAuthN
import com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
import com.yandex.passport.internal.ui.sloth.menu.UserMenuCommandProvider
import com.yandex.passport.internal.ui.sloth.menu.UserMenuSlothHolder
import com.yandex.passport.sloth.command.PassportMethodCall
import com.yandex.passport.sloth.dependencies.SlothBaseUrlProvider
import com.yandex.passport.sloth.dependencies.UrlProvider
import dagger.Binds
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/** The host side of the sloth web pages: their base URLs, URL provider and perform configurations. */
@Module
internal interface SlothModule {
    @Binds
    fun bindBaseUrlProvider(impl: SlothBaseUrlProviderImpl): SlothBaseUrlProvider

    /** Bound below over the URL use cases (provideUrlProvider). */
    @BindsOptionalOf
    fun optionalUrlProvider(): UrlProvider

    companion object {
        /** The page URLs of the sloth screens, over the passport URL use cases (SlothUrlProviderImpl). */
        @Provides
        fun provideUrlProvider(
            global: com.yandex.passport.internal.di.component.PassportProcessGlobalComponent,
            urlProvider: com.yandex.passport.internal.network.UrlProvider,
            languageProvider: com.yandex.passport.common.ui.lang.LanguageProvider,
        ): UrlProvider = with(global) {
            // Every part of the URL provider shares these dispatchers; the provider has no scope,
            // so the whole chain is rebuilt on each injection.
            val dispatchers = coroutineDispatchers
            // One GetAuthorizationUrlUseCase goes both to SlothUrlProviderImpl directly and to
            // AuthorizationUrlUseCase below, so the two use the same instance.
            val getAuthorizationUrl = com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase(dispatchers, personProfileHelper)
            // Only AuthorizationUrlUseCase takes the TokenDropper. The dropper gets the singleton
            // DatabaseHelper, a new LegacyDatabaseHelper over the application context, the push
            // subscription scheduler and AccountProvider.
            val tokenDropper = com.yandex.passport.internal.core.tokens.TokenDropper(
                databaseHelper, com.yandex.passport.internal.database.LegacyDatabaseHelper(applicationContext), eventReporter,
                pushSubscriptionScheduler, accountsRetriever,
            )
            // The five arguments go in this order: authorization URL, QR auth, auth code,
            // authorization URL use case, user menu URL. The QR, auth code and user menu use cases
            // each sit inside their RetryingUseCase. The auth code one gets a UrlRestorer over the
            // passport UrlProvider, which is the NetworkModule binding and not the sloth type of
            // the same name.
            com.yandex.passport.internal.sloth.SlothUrlProviderImpl(
                getAuthorizationUrl,
                com.yandex.passport.internal.usecase.AuthQrUseCase.RetryingUseCase(
                    dispatchers, com.yandex.passport.internal.usecase.AuthQrUseCase(dispatchers, personProfileHelper)),
                com.yandex.passport.internal.usecase.ShowAuthCodeUseCase.RetryingUseCase(
                    dispatchers, com.yandex.passport.internal.usecase.ShowAuthCodeUseCase(
                        dispatchers, com.yandex.passport.internal.network.UrlRestorer(urlProvider), personProfileHelper)),
                com.yandex.passport.internal.usecase.AuthorizationUrlUseCase(
                    dispatchers, getAuthorizationUrl, languageProvider, urlProvider, tokenDropper),
                com.yandex.passport.internal.usecase.UserMenuUrlUseCase.RetryingUseCase(
                    dispatchers, com.yandex.passport.internal.usecase.UserMenuUrlUseCase(dispatchers, urlProvider)),
            )
        }

        /** One client per process, so the screen that shows the page can hand it its activity. */
        @Provides
        @Singleton
        fun provideWebAuthNClient(): WebAuthNClient = GoogleApiClientWebAuthN()

        /** The commands of the standalone pages (auth SDK, account deletion). */
        @Provides
        @Named(SlothPerformConfiguration.STANDALONE)
        fun provideStandalonePerformConfiguration(webAuthNClient: WebAuthNClient): SlothPerformConfiguration =
            SlothPerformConfiguration(
                mapOf(
                    PassportMethodCall.WebAuthNAuth to WebAuthNAuthPerformer(webAuthNClient),
                    PassportMethodCall.WebAuthNRegister to WebAuthNRegisterPerformer(webAuthNClient),
                    PassportMethodCall.WebAuthNAvailability to WebAuthNAvailabilityPerformer(webAuthNClient),
                )
            )

        /** The web login pages: every page command of the login (the PerformerRegistry that PerformersFactory builds). */
        @Provides
        @Named(SlothPerformConfiguration.LOGIN)
        fun provideLoginCommandFactory(
            context: Context,
            properties: Properties,
            analyticsHelper: AnalyticsHelper,
            accountStorage: AccountStorage,
            statefulReporter: DomikStatefulReporter,
            coroutineScopes: CoroutineScopes,
            accountProvider: AccountProvider,
            getPush2faCodeRequest: GetPush2faCodeRequest,
            experimentsHolder: ExperimentsHolder,
            webAuthNClient: WebAuthNClient,
        ): CommandFactory {
            // One SmsRetrieverHelper is shared by the SmsRetrieverPerformer and
            // GetSmsDebugPerformer lambdas below, so both use the same helper within one factory.
            val smsRetrieverHelper = SmsRetrieverHelper(context, accountStorage)
            // Likewise, one credential manager backs both LoginCredentialsPerformer and
            // SaveLoginCredentialsPerformer.
            val credentialManager = GoogleCredentialManagerImpl(context)
            // Each performer is passed as a lambda rather than an instance. The result of get() is
            // cast to CommandFactory, and the cast throws ClassCastException if the result is not
            // one. The saved-experiments slot builds a PerformerProvider over a lambda that reads
            // experimentsHolder.values, then casts its get() to SavedExperimentsPerformer.
            return PerformersFactory(
                { GetCustomEulaStringsPerformer(context) },
                { GetOtpPerformer(accountProvider, getPush2faCodeRequest) },
                { PhoneRegionPerformer(context) },
                { SmsRetrieverPerformer(context, smsRetrieverHelper, statefulReporter, coroutineScopes) },
                { GetSmsDebugPerformer(smsRetrieverHelper) },
                { GetXTokenClientIdPerformer(properties) },
                { LoginCredentialsPerformer(credentialManager) },
                { ClientCredentialsPerformer(properties, analyticsHelper) },
                { PerformerProvider { experimentsHolder.values }.get() as SavedExperimentsPerformer },
                { SaveLoginCredentialsPerformer(credentialManager) },
                { WebAuthNAuthPerformer(webAuthNClient) },
                { WebAuthNRegisterPerformer(webAuthNClient) },
                { WebAuthNAvailabilityPerformer(webAuthNClient) },
            ).get() as CommandFactory
        }

        /** The user menu page: only its item choice (UserMenuCommandProvider, held by UserMenuSlothHolder). */
        @Provides
        @Named(SlothPerformConfiguration.USER_MENU)
        fun provideUserMenuCommandFactory(finishWithItem: FinishWithItemCommandPerformer): CommandFactory =
            UserMenuSlothHolder(UserMenuCommandProvider(finishWithItem)).binder
    }
}
