package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.account.CurrentAccountManager;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.accounts.AccountProvider;

/**
 * Builds SetCurrentAccountUseCase instances from four providers, resolved only when get() is
 * called.
 */
public final class AccountUseCaseFactory implements s4.a_2 {
    public final s4.a_2<CurrentAccountManager> accountDependencies;
    public final s4.a_2<AccountProvider> accountsProvider;
    public final s4.a_2<EventReporter> analytics;
    public final s4.a_2<CoroutineDispatchers> coroutineDispatchers;

    public AccountUseCaseFactory(s4.a_2<CoroutineDispatchers> coroutineDispatchers, s4.a_2<AccountProvider> accountsProvider, s4.a_2<CurrentAccountManager> accountDependencies, s4.a_2<EventReporter> analytics) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.accountsProvider = accountsProvider;
        this.accountDependencies = accountDependencies;
        this.analytics = analytics;
    }

    @Override
    public final Object get() {
        // Creates a new use case per call. The four arguments follow the SetCurrentAccountUseCase
        // constructor order, so any reordering of fields or parameters here must keep that order.
        return new SetCurrentAccountUseCase(this.coroutineDispatchers.get(), this.accountsProvider.get(), this.accountDependencies.get(), this.analytics.get());
    }
}
