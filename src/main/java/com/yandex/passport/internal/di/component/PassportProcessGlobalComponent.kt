/*
 * Declares the Dagger graph of the passport process. Dagger generates its implementation from the
 * seven listed modules plus @Inject constructors, and every val or getter below is an entry point
 * that other code reads off the component instance. Three inputs come from outside through
 * Builder, and everything else is derived from them. Members marked @Singleton in their modules
 * are created once per component, while unscoped ones give a new object on each read. The
 * extension properties in DomikGlobalMembers build the login-screen services from these members,
 * so those members must stay exposed here.
 */
package com.yandex.passport.internal.di.component

import android.content.Context
import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.di.module.AccountsModule
import com.yandex.passport.internal.di.module.DatabaseModule
import com.yandex.passport.internal.di.module.LanguageModule
import com.yandex.passport.internal.di.module.NetworkModule
import com.yandex.passport.internal.di.module.PassportModule
import com.yandex.passport.internal.di.module.SlothModule
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.methods.performer.PerformersModule
import com.yandex.passport.internal.flags.experiments.ExperimentsHolder
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.provider.MethodDispatcher
import java.util.Optional
import dagger.BindsInstance
import dagger.Component
import io.appmetrica.analytics.IReporterYandex
import javax.inject.Named
import javax.inject.Singleton

/** The dependency graph of the passport process (built once, in CloudApplication). */
@Singleton
@Component(modules = [PassportModule::class, NetworkModule::class, AccountsModule::class, LanguageModule::class, PerformersModule::class, SlothModule::class, DatabaseModule::class])
interface PassportProcessGlobalComponent {

    /**
     * Bound by Builder.setApplicationContext; the modules take it as their Context parameter, for
     * example for DatabaseHelper and the Room database.
     */
    val applicationContext: Context
    /**
     * Bound by Builder.setProperties; NetworkModule builds okHttpClient from its
     * okHttpClientBuilder, and the login command factory hands it to the XToken client id and
     * client credentials performers.
     */
    val properties: Properties
    val reporter: IReporterYandex
    val coroutineDispatchers: CoroutineDispatchers
    val coroutineScopes: CoroutineScopes
    val clock: Clock
    val userMenuEventSender: com.yandex.passport.internal.sloth.performers.usermenu.UserMenuEventSender
    val flagRepository: FlagRepository
    val experimentsHolder: ExperimentsHolder
    val reportingFeature: ReportingFeature
    val masterCredentials: MasterCredentials
    val contextUtils: ContextUtils
    val debugInfoUtil: com.yandex.passport.internal.util.DebugInfoUtil
    val okHttpClient: okhttp3.OkHttpClient
    val uiLanguageProvider: LanguageProvider
    val applicationDetailsBinder: ApplicationDetailsBinder
    val reportDispatcher: com.yandex.passport.internal.report.ReportDispatcher
    val eventReporter: com.yandex.passport.internal.analytics.EventReporter
    val statefulReporter: com.yandex.passport.internal.analytics.DomikStatefulReporter
    val analyticsTrackerWrapper: com.yandex.passport.internal.analytics.AnalyticsTrackerWrapper
    fun getSocialBrowserReporter(): com.yandex.passport.internal.analytics.ParamsEventSender
    val requestCreator: com.yandex.passport.internal.network.RequestCreator
    val commonBackendQuery: com.yandex.passport.internal.network.CommonBackendQuery
    val okHttpRequestUseCase: com.yandex.passport.common.network.OkHttpRequestUseCase
    val methodDispatcher: Optional<MethodDispatcher>
    /**
     * The singleton AccountProvider from AccountsModule, built over AccountsSyncState and
     * BootstrapHelper.
     */
    val accountsRetriever: com.yandex.passport.internal.core.accounts.AccountProvider
    val accountsUpdater: com.yandex.passport.internal.core.accounts.AccountsUpdater
    val clientChooser: com.yandex.passport.internal.network.client.ClientChooser
    val loginController: com.yandex.passport.internal.account.LoginController
    /**
     * Unscoped in AccountsModule, so each read builds a new SetCurrentAccountUseCase over the
     * shared singleton AccountProvider and CurrentAccountManager.
     */
    val setCurrentAccountUseCase: com.yandex.passport.internal.usecase.SetCurrentAccountUseCase
    val getClientTokenUseCase: com.yandex.passport.internal.usecase.GetClientTokenUseCase
    val accountUpgradeStatusUseCase: com.yandex.passport.internal.upgrader.AccountUpgradeStatusUseCase
    val getAllowedBadgesUseCase: com.yandex.passport.internal.badges.GetAllowedBadgesUseCase
    /**
     * Unscoped in LanguageModule: each read, including each bindPhoneHelper read, builds a new use
     * case.
     */
    val suggestedLanguageUseCase: com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
    val analyticsHelper: com.yandex.passport.common.analytics.AnalyticsHelper
    val registrationSmsRequest: com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
    val magicLinkStatusRequest: com.yandex.passport.internal.network.backend.requests.MagicLinkStatusRequest
    val domikLoginHelper: com.yandex.passport.internal.helper.DomikLoginHelper
    val startAuthorizationUseCase: com.yandex.passport.internal.usecase.StartAuthorizationUseCase
    val phoneNumberUseCase: com.yandex.passport.internal.usecase.PhoneNumberUseCase
    val loginValidationRequest: com.yandex.passport.internal.network.backend.requests.LoginValidationRequest
    val loginSuggestionsRequest: com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest
    val sendSmsCodeUseCase: com.yandex.passport.internal.usecase.SendSmsCodeUseCase
    val socialRegistrationStartUseCase: com.yandex.passport.internal.usecase.SocialRegistrationStartUseCase
    val countrySuggestionUseCase: com.yandex.passport.internal.usecase.CountrySuggestionUseCase
    val authByCookieUseCase: com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
    val socialReporter: com.yandex.passport.internal.report.reporters.SocialReporter
    val authorizeByForwardTrackUseCase: com.yandex.passport.internal.usecase.authorize.AuthorizeByForwardTrackUseCase
    val personProfileHelper: com.yandex.passport.internal.helper.PersonProfileHelper
    val currentAccountManager: com.yandex.passport.internal.account.CurrentAccountManager
    /**
     * The single DatabaseHelper of AccountsModule, the same one that AccountsConfig,
     * BootstrapHelper, DeleteAccountUseCase and the sloth TokenDropper receive.
     */
    val databaseHelper: com.yandex.passport.internal.database.DatabaseHelper
    val accountStorage: com.yandex.passport.internal.storage.AccountStorage
    val autoLoginUseCase: com.yandex.passport.internal.autologin.AutoLoginUseCase
    val slothDependenciesFactory: com.yandex.passport.internal.sloth.SlothDependenciesFactory
    /**
     * The qualifier must equal the one on SlothModule's provider, or Dagger cannot find the
     * binding at compile time; unscoped, so each read builds a new configuration with new WebAuthN
     * performers over the one shared WebAuthNClient.
     */
    @get:Named(com.yandex.passport.internal.sloth.SlothPerformConfiguration.STANDALONE)
    val slothStandalonePerformConfiguration: com.yandex.passport.internal.sloth.SlothPerformConfiguration
    /**
     * Unscoped: each read builds a new UserMenuSlothHolder and returns its binder, so two reads do
     * not share a holder.
     */
    @get:Named(com.yandex.passport.internal.sloth.SlothPerformConfiguration.USER_MENU)
    val slothUserMenuCommandFactory: com.yandex.passport.sloth.dependencies.CommandFactory
    /**
     * Each read runs SlothModule.provideLoginCommandFactory again, creating a new
     * SmsRetrieverHelper and credential manager for the returned factory.
     */
    @get:Named(com.yandex.passport.internal.sloth.SlothPerformConfiguration.LOGIN)
    val slothLoginCommandFactory: com.yandex.passport.sloth.dependencies.CommandFactory
    val webAuthNClient: com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
    val disablePhonishUseCase: com.yandex.passport.internal.usecase.DisablePhonishUseCase
    val diaryRecorder: com.yandex.passport.internal.report.diary.DiaryRecorder

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun setApplicationContext(context: Context): Builder

        @BindsInstance
        fun setIReporterInternal(reporter: IReporterYandex): Builder

        @BindsInstance
        fun setProperties(properties: Properties): Builder

        fun build(): PassportProcessGlobalComponent
    }
}
