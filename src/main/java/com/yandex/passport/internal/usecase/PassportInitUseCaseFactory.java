package com.yandex.passport.internal.usecase;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.account.CurrentAccountManager;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.core.tokens.TokenDropper;
import com.yandex.passport.internal.push.PushSubscriber;
import com.yandex.passport.internal.push.PushSubscriptionScheduler;

/**
 * Builds LogoutUseCase instances from eight providers, none of which is resolved until get() runs.
 */
public final class PassportInitUseCaseFactory implements s4.a_2 {
    public final s4.a_2<CurrentAccountManager> accountDependencies;
    public final s4.a_2<AccountProvider> accountsProvider;
    public final s4.a_2<EventReporter> analytics;
    public final s4.a_2<CoroutineDispatchers> coroutineDispatchers;
    public final s4.a_2<PushSubscriber> pushRegistrar;
    public final s4.a_2<PushSubscriptionScheduler> pushTokenStorage;
    public final s4.a_2<SavePreferenceFlagsUseCase> reporter;
    public final s4.a_2<TokenDropper> tokensProvider;

    public PassportInitUseCaseFactory(s4.a_2<CoroutineDispatchers> coroutineDispatchers, s4.a_2<AccountProvider> accountsProvider, s4.a_2<TokenDropper> tokensProvider, s4.a_2<CurrentAccountManager> accountDependencies, s4.a_2<PushSubscriber> pushRegistrar, s4.a_2<PushSubscriptionScheduler> pushTokenStorage, s4.a_2<EventReporter> analytics, s4.a_2<SavePreferenceFlagsUseCase> reporter) {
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
        // Creates a new LogoutUseCase per call. The eight arguments are positional and must keep
        // the LogoutUseCase constructor order. Match them by provider type rather than field name;
        // for example, reporter supplies a SavePreferenceFlagsUseCase.
        return new LogoutUseCase(this.coroutineDispatchers.get(), this.accountsProvider.get(), this.tokensProvider.get(), this.accountDependencies.get(), this.pushRegistrar.get(), this.pushTokenStorage.get(), this.analytics.get(), this.reporter.get());
    }
}
