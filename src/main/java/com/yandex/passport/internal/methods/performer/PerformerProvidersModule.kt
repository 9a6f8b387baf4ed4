/*
 * Dagger module that builds the performers whose constructors lack @Inject. It builds them from
 * the process-wide global component or from injected dependencies. The TokenDropper it makes feeds
 * DropTokenPerformer, and LogoutUseCase is taken straight from the global component. None of these
 * methods is scoped, so every injection builds a new instance. PerformersModule includes this
 * module.
 */
package com.yandex.passport.internal.methods.performer

import android.content.Context
import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.backend.requests.CheckLinkageRequest
import com.yandex.passport.internal.core.tokens.TokenDropper
import com.yandex.passport.internal.database.LegacyDatabaseHelper
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.link_auth.PollingConfig
import com.yandex.passport.internal.network.backend.requests.TrackRequests
import com.yandex.passport.internal.push.pushSubscriptionScheduler
import com.yandex.passport.internal.report.reporters.FeatureGateReporter
import com.yandex.passport.internal.report.reporters.LinkAuthReporter
import com.yandex.passport.internal.ui.challenge.logout.logoutUseCase
import com.yandex.passport.internal.upgrader.AccountUpgradeStatusUseCase
import com.yandex.passport.internal.usecase.LogoutUseCase
import dagger.Module
import dagger.Provides
import errors.ExceptionMapper

/** The performers, and what they use, whose classes take no injected constructor. */
@Module
internal object PerformerProvidersModule {
    /**
     * Built from the global component's parts; a new LegacyDatabaseHelper is created from
     * applicationContext on every call.
     */
    @Provides
    fun provideTokenDropper(global: PassportProcessGlobalComponent): TokenDropper = with(global) {
        TokenDropper(databaseHelper, LegacyDatabaseHelper(applicationContext), eventReporter, pushSubscriptionScheduler, accountsRetriever)
    }

    /**
     * The TokenDropper comes from provideTokenDropper above, so making this performer needs the
     * global component.
     */
    @Provides
    fun provideDropTokenPerformer(tokenDropper: TokenDropper): DropTokenPerformer = DropTokenPerformer(tokenDropper)

    /** The logout of one account, as the logout sheet makes it (Logout and LogoutFromAccount). */
    @Provides
    fun provideLogoutUseCase(global: PassportProcessGlobalComponent): LogoutUseCase = global.logoutUseCase

    /**
     * PollingConfig is not injected itself; a new one is assembled here from the context,
     * dispatchers, flags and clock each time this performer is provided.
     */
    @Provides
    fun provideMagicLinkTrackPerformer(
        request: TrackRequests,
        exceptionMapper: ExceptionMapper,
        context: Context,
        dispatchers: CoroutineDispatchers,
        flagRepository: FlagRepository,
        clock: Clock,
        reporter: LinkAuthReporter,
    ): MagicLinkTrackPerformer =
        MagicLinkTrackPerformer(request, exceptionMapper, PollingConfig(context, dispatchers, flagRepository, clock), reporter)

    /**
     * Passes its three injected dependencies straight to the constructor.
     */
    @Provides
    fun provideGetUpgradeStatusPerformer(
        accountsRetriever: AccountProvider,
        useCase: AccountUpgradeStatusUseCase,
        reporter: FeatureGateReporter,
    ): GetUpgradeStatusPerformer = GetUpgradeStatusPerformer(accountsRetriever, useCase, reporter)

    /**
     * Passes the request, mapper, account provider and master credentials straight to the
     * constructor.
     */
    @Provides
    fun provideCheckLinkagePerformer(
        request: CheckLinkageRequest,
        exceptionMapper: ExceptionMapper,
        accountsRetriever: AccountProvider,
        masterCredentials: MasterCredentials,
    ): CheckLinkagePerformer = CheckLinkagePerformer(request, exceptionMapper, accountsRetriever, masterCredentials)
}
