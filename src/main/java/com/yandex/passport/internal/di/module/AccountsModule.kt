/*
 * Wires the account stack of the passport process as a chain of singletons.
 * AndroidAccountManagerHelper feeds AccountsUpdater, AccountsSyncState and AccountsSaver;
 * AccountsSyncState and BootstrapHelper feed AccountProvider; and AccountProvider feeds
 * CurrentAccountManager. The use cases and performers at the end are unscoped, so each injection
 * gets a new instance. They still hold the shared singletons, so their state lives in those.
 * DatabaseHelper is shared by the bootstrap helper, the accounts config and the account deletion
 * use case.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.account.CurrentAccountStorage
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountsSaver
import com.yandex.passport.internal.core.accounts.AccountsSyncState
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.core.announcing.AccountsChangesAnnouncer
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.helper.BootstrapHelper
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.methods.performer.CurrentAccountPerformer
import com.yandex.passport.internal.methods.performer.SetCurrentAccountPerformer
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import com.yandex.passport.internal.usecase.SetCurrentAccountUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** The account storage of the passport process (database, AccountManager, current account) and its use cases. */
@Module
internal object AccountsModule {
    /**
     * One DatabaseHelper per component; every provider below that takes it gets this same
     * instance.
     */
    @Provides
    @Singleton
    fun provideDatabaseHelper(context: Context): DatabaseHelper = DatabaseHelper(context)

    /**
     * Shared by AccountsUpdater, AccountsSyncState and AccountsSaver, so all three work through
     * one helper over the same context.
     */
    @Provides
    @Singleton
    fun provideAndroidAccountManagerHelper(context: Context): AndroidAccountManagerHelper = AndroidAccountManagerHelper(context)

    @Provides
    @Singleton
    fun provideAccountsUpdater(helper: AndroidAccountManagerHelper, clientReporter: ClientReporter, announcer: AccountsChangesAnnouncer): AccountsUpdater =
        AccountsUpdater(helper, clientReporter, announcer)

    /**
     * Creates its own CurrentAccountStorage from the context; CurrentAccountManager below builds a
     * separate one, so the two objects share only the context they were built over.
     */
    @Provides
    @Singleton
    fun provideAccountsSyncState(context: Context, helper: AndroidAccountManagerHelper): AccountsSyncState =
        AccountsSyncState(helper, CurrentAccountStorage(context))

    /** Accounts are refreshed from the backend at most once a day (the period of the SDK's sync adapter) unless forced. */
    @Provides
    @Singleton
    fun provideAccountsConfig(
        accountsUpdater: AccountsUpdater,
        clock: com.yandex.passport.common.Clock,
        getAllUserInfoUseCase: com.yandex.passport.internal.usecase.GetAllUserInfoUseCase,
        databaseHelper: DatabaseHelper,
        languageProvider: com.yandex.passport.common.ui.lang.LanguageProvider,
    ): com.yandex.passport.internal.core.accounts.AccountsConfig = com.yandex.passport.internal.core.accounts.AccountsConfig(
        java.util.concurrent.TimeUnit.HOURS.toMillis(24), accountsUpdater, clock, getAllUserInfoUseCase, databaseHelper, languageProvider,
    )

    @Provides
    @Singleton
    fun provideAccountsSaver(helper: AndroidAccountManagerHelper): AccountsSaver = AccountsSaver(helper)

    @Provides
    @Singleton
    fun provideBootstrapHelper(databaseHelper: DatabaseHelper): BootstrapHelper = BootstrapHelper(databaseHelper)

    /**
     * AccountProvider is built from the sync state and the bootstrap helper, so asking for it
     * first builds the AccountManager helper and the DatabaseHelper behind them.
     */
    @Provides
    @Singleton
    fun provideAccountProvider(syncState: AccountsSyncState, bootstrap: BootstrapHelper): AccountProvider =
        AccountProvider(syncState, bootstrap)

    @Provides
    @Singleton
    fun provideCurrentAccountManager(context: Context, accountProvider: AccountProvider): CurrentAccountManager =
        CurrentAccountManager(CurrentAccountStorage(context), accountProvider)

    /**
     * No scope: each injection creates a new use case, while the dispatchers, AccountProvider and
     * CurrentAccountManager it holds are singletons.
     */
    @Provides
    fun provideSetCurrentAccountUseCase(
        dispatchers: CoroutineDispatchers,
        accountProvider: AccountProvider,
        currentAccountManager: CurrentAccountManager,
    ): SetCurrentAccountUseCase = SetCurrentAccountUseCase(dispatchers, accountProvider, currentAccountManager)

    /**
     * Unscoped like the use case above; it receives the same AccountsUpdater and DatabaseHelper
     * singletons as the rest of the graph.
     */
    @Provides
    fun provideDeleteAccountUseCase(
        dispatchers: CoroutineDispatchers,
        updater: AccountsUpdater,
        databaseHelper: DatabaseHelper,
    ): DeleteAccountUseCase = DeleteAccountUseCase(dispatchers, updater, databaseHelper)

    @Provides
    fun provideCurrentAccountPerformer(currentAccountManager: CurrentAccountManager): CurrentAccountPerformer =
        CurrentAccountPerformer(currentAccountManager)

    /**
     * Wraps a new SetCurrentAccountUseCase from the provider above on each injection.
     */
    @Provides
    fun provideSetCurrentAccountPerformer(useCase: SetCurrentAccountUseCase): SetCurrentAccountPerformer =
        SetCurrentAccountPerformer(useCase)
}
