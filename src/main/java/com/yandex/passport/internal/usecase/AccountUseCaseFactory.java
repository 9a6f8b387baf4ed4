package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.account.CurrentAccountManager;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.accounts.AccountProvider;

/**
 * Builds SetCurrentAccountUseCase instances from four providers, resolved only when get() is
 * called.
 */
public final class AccountUseCaseFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CurrentAccountManager> accountDependencies;
    public final javax.inject.Provider<AccountProvider> accountsProvider;
    public final javax.inject.Provider<EventReporter> analytics;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers;

    public AccountUseCaseFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers, javax.inject.Provider<AccountProvider> accountsProvider, javax.inject.Provider<CurrentAccountManager> accountDependencies, javax.inject.Provider<EventReporter> analytics) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.accountsProvider = accountsProvider;
        this.accountDependencies = accountDependencies;
        this.analytics = analytics;
    }

    @Override
    public final Object get() {
        // Creates a new use case per call (analytics is no longer taken). The arguments follow the SetCurrentAccountUseCase
        // constructor order, so any reordering of fields or parameters here must keep that order.
        return new SetCurrentAccountUseCase(this.coroutineDispatchers.get(), this.accountsProvider.get(), this.accountDependencies.get());
    }
}
