/*
 * Wires the bouncer store once, in init. The process component's retrievers, managers, use cases
 * and flag repository are built into one set of actors (CommonMiddlewares) and one set of
 * middlewares (BouncerMiddlewares). BouncerStoreFactory joins these with a reducer, a wish mapper
 * and the bouncer actor. Several objects are shared among steps: one AdditionalInfoSaver, one
 * signed-pages factory and one current-account manager. Only model is exposed; everything else
 * lives in init locals held by the store's parts.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.features.PhonishAvailability
import com.yandex.passport.internal.network.UrlProviderImpl
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter
import com.yandex.passport.internal.report.reporters.FeatureGateReporter
import com.yandex.passport.internal.report.reporters.FlagReporter
import com.yandex.passport.internal.ui.bouncer.model.AdditionalInfoSaver
import com.yandex.passport.internal.ui.bouncer.model.BouncerActor
import com.yandex.passport.internal.ui.bouncer.model.BouncerReducer
import com.yandex.passport.internal.ui.bouncer.model.BouncerStore
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreFactory
import com.yandex.passport.internal.ui.bouncer.model.BouncerWishMapper
import com.yandex.passport.internal.ui.bouncer.model.middleware.AccountFlowMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.BouncerMiddlewares
import com.yandex.passport.internal.ui.bouncer.model.middleware.ChallengeFinishMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.ChallengeStartMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.CheckConnectionMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.CommonMiddlewares
import com.yandex.passport.internal.ui.bouncer.model.middleware.CurrentAccountMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.DeleteAccountActor
import com.yandex.passport.internal.ui.bouncer.model.middleware.DeleteAccountMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.GetClientTokenActor
import com.yandex.passport.internal.ui.bouncer.model.middleware.LoadAccountsMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.ProcessEventActor
import com.yandex.passport.internal.ui.bouncer.model.middleware.ProcessFallbackResultMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.ReloginActor
import com.yandex.passport.internal.ui.bouncer.model.middleware.RestartMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.RouteActor
import com.yandex.passport.internal.ui.bouncer.model.middleware.SelectAccountMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.SelectChildMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.SetCurrentAccountMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.ShowMansionMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.SortAccountsMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.StartSlothMiddleware
import com.yandex.passport.internal.ui.bouncer.model.middleware.UpgradeMiddleware
import com.yandex.passport.internal.ui.bouncer.model.sloth.SlothSessionFactory
import com.yandex.passport.internal.ui.challenge.ChallengeHelper
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverWebCaseFactory
import com.yandex.passport.internal.upgrader.GetUpgradeUrlUseCase
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import com.yandex.passport.internal.usecase.GetAllUserInfoUseCase
import com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase
import com.yandex.passport.internal.usecase.LoadAccountsUseCase
import javax.inject.Provider

/**
 * The bouncer's login model for one [BouncerViewModel]: its store with the middlewares and actors,
 * built on the process component; the view model's [BouncerViewModel.LoginModelArgs] give the time
 * tracker shared with the renderer.
 */
internal class LoginModelComponent(global: PassportProcessGlobalComponent, args: BouncerViewModel.LoginModelArgs) {

    /**
     * Assigned last in init; the fallback-result middleware reads it through a lambda, so that
     * lambda must not run before the assignment.
     */
    val model: BouncerStore

    /**
     * From args only timeTracker is taken; everything else comes from global.
     */
    init {
        val accounts = global.accountsRetriever
        val currentAccountManager = global.currentAccountManager
        val dispatchers = global.coroutineDispatchers
        // One instance goes to both BouncerActor and ProcessEventActor, so both work on the same
        // saved info.
        val infoSaver = AdditionalInfoSaver()
        // The retrieving reporter is built with the same accounts retriever that the load and
        // delete steps use.
        val reporter = AccountsRetrievingReporter(global.reportDispatcher, global.reportingFeature, accounts)
        // This single actor is used by StartSlothMiddleware and also handed to the store factory
        // through its Provider.
        val bouncerActor = BouncerActor(infoSaver, args.timeTracker, global.applicationContext, reporter)
        // The account-signed pages of the frontend: the upgrade page and the check page.
        val signedPages = DeleteForeverWebCaseFactory(
            global.clientChooser,
            GetAuthorizationUrlUseCase(dispatchers, global.personProfileHelper),
            global.uiLanguageProvider,
        )
        // Each slot gets exactly one instance. Where a slot's name and its class differ, such as
        // route holding CurrentAccountMiddleware or verifyResult holding AccountFlowMiddleware,
        // the slot name is what CommonMiddlewares receives. currentAccountManager is shared by
        // AccountFlowMiddleware, CurrentAccountMiddleware and RouteActor. flagRepository is shared
        // by AccountFlowMiddleware, UpgradeMiddleware and ReloginActor.
        val actors = CommonMiddlewares(
            deleteAccount = DeleteAccountActor(),
            getClientToken = GetClientTokenActor(global.getClientTokenUseCase),
            verifyResult = AccountFlowMiddleware(
                global.flagRepository, UrlProviderImpl(global.applicationContext), currentAccountManager
            ),
            finishRegistration = UpgradeMiddleware(
                GetUpgradeUrlUseCase(dispatchers, global.accountUpgradeStatusUseCase, signedPages),
                global.flagRepository,
                FeatureGateReporter(global.reportDispatcher, global.reportingFeature),
            ),
            processEvent = ProcessEventActor(infoSaver),
            route = CurrentAccountMiddleware(global.setCurrentAccountUseCase, currentAccountManager),
            restart = RestartMiddleware(),
            reloginActor = ReloginActor(global.properties, accounts, global.flagRepository),
            routeActor = RouteActor(currentAccountManager),
        )
        // setCurrentAccountUseCase is shared with CurrentAccountMiddleware in the actors, and
        // ChallengeHelper shares signedPages with the upgrade URL use case. The sloth session
        // factory's lambda calls slothDependenciesFactory.create() each time it runs rather than
        // reusing one result. ProcessFallbackResultMiddleware reads model.state.value only when it
        // calls its lambda, which is after model is assigned below.
        val middlewares = BouncerMiddlewares(
            loadAccounts = LoadAccountsMiddleware(LoadAccountsUseCase(dispatchers, accounts, global.properties)),
            sortAccounts = SortAccountsMiddleware(),
            selectAccount = SelectAccountMiddleware(
                GetAllUserInfoUseCase(dispatchers, global.clientChooser), global.uiLanguageProvider
            ),
            selectChildMiddleware = SelectChildMiddleware(),
            showLogin = ShowMansionMiddleware(
                PhonishAvailability(global.flagRepository),
                global.properties,
                global.flagRepository,
                FlagReporter(global.reportDispatcher, global.reportingFeature),
            ),
            startSloth = StartSlothMiddleware(
                SlothSessionFactory(
                    { global.slothDependenciesFactory.create() }, global.slothLoginCommandFactory, global.authByCookieUseCase
                ),
                bouncerActor,
            ),
            processFallbackResult = ProcessFallbackResultMiddleware { model.state.value },
            challengeStart = ChallengeStartMiddleware(ChallengeHelper(currentAccountManager, signedPages)),
            challengeFinish = ChallengeFinishMiddleware(),
            setCurrentAccount = SetCurrentAccountMiddleware(global.setCurrentAccountUseCase),
            deleteBlockedMiddleware = DeleteAccountMiddleware(
                accounts, DeleteAccountUseCase(dispatchers, global.accountsUpdater, global.databaseHelper)
            ),
            checkConnectionMiddleware = CheckConnectionMiddleware(),
        )
        // The actors, middlewares and Provider lambdas return the same prebuilt instances on every
        // call. The reducer and wish-mapper lambdas make a new object on each call. get() builds
        // the store that model then holds.
        model = BouncerStoreFactory(
            { BouncerReducer() },
            { actors },
            { middlewares },
            { BouncerWishMapper() },
            Provider { bouncerActor },
        ).get()
    }
}

/**
 * Lets a holder of the process component build the login model without naming
 * LoginModelComponent's constructor.
 */
internal fun PassportProcessGlobalComponent.createLoginModelComponent(args: BouncerViewModel.LoginModelArgs) =
    LoginModelComponent(this, args)
