/*
 * Builds a LogoutUseCase on each get call from eight injected providers, taking one dependency
 * from each. The providers are fixed at construction, and no instance is cached, so every call
 * queries all eight again and returns a new use case.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.account.CurrentAccountManager;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.core.tokens.TokenDropper;
import com.yandex.passport.internal.push.PushSubscriber;
import com.yandex.passport.internal.push.PushSubscriptionScheduler;

/**
 * Implements the raw Provider type, so get is declared to return Object.
 */
public final class PassportInitUseCaseFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CurrentAccountManager> accountDependencies;
    public final javax.inject.Provider<AccountProvider> accountsProvider;
    public final javax.inject.Provider<EventReporter> analytics;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers;
    public final javax.inject.Provider<PushSubscriber> pushRegistrar;
    public final javax.inject.Provider<PushSubscriptionScheduler> pushTokenStorage;
    public final javax.inject.Provider<SavePreferenceFlagsUseCase> reporter;
    public final javax.inject.Provider<TokenDropper> tokensProvider;

    /**
     * Callers must follow this parameter order; the fields are declared in a different order.
     */
    public PassportInitUseCaseFactory(javax.inject.Provider<CoroutineDispatchers> coroutineDispatchers, javax.inject.Provider<AccountProvider> accountsProvider, javax.inject.Provider<TokenDropper> tokensProvider, javax.inject.Provider<CurrentAccountManager> accountDependencies, javax.inject.Provider<PushSubscriber> pushRegistrar, javax.inject.Provider<PushSubscriptionScheduler> pushTokenStorage, javax.inject.Provider<EventReporter> analytics, javax.inject.Provider<SavePreferenceFlagsUseCase> reporter) {
        this.coroutineDispatchers = coroutineDispatchers;
        this.accountsProvider = accountsProvider;
        this.tokensProvider = tokensProvider;
        this.accountDependencies = accountDependencies;
        this.pushRegistrar = pushRegistrar;
        this.pushTokenStorage = pushTokenStorage;
        this.analytics = analytics;
        this.reporter = reporter;
    }

    @Override
    public final Object get() {
        // Positional arguments: dispatchers, account provider, token dropper, current account
        // manager, push subscriber, push subscription scheduler, event reporter, then the
        // preference flags use case. Their order must match the LogoutUseCase constructor.
        return new LogoutUseCase(this.coroutineDispatchers.get(), this.accountsProvider.get(), this.tokensProvider.get(), this.accountDependencies.get(), this.pushRegistrar.get(), this.pushTokenStorage.get(), this.analytics.get(), this.reporter.get());
    }
}
