package com.yandex.passport.internal.core.accounts;

import android.content.Context;

import com.yandex.passport.internal.analytics.ParamsEventSender;
import com.yandex.passport.internal.core.linkage.LinkageRefresher;

/**
 * Creates a new AccountSynchronizer on every get() call from seven injected providers.
 */
public final class AccountsFactory implements s4.a_2 {

    public final s4.a_2<Context> contextProvider;

    public final s4.a_2<AndroidAccountManagerHelper> accountManagerHelperProvider;

    public final s4.a_2<AccountsConfig> accountsConfigProvider;

    public final s4.a_2<CorruptedAccountRepairer> corruptedAccountRepairerProvider;

    public final s4.a_2<LinkageRefresher> linkageRefresherProvider;

    public final s4.a_2<AccountProvider> accountProviderProvider;

    public final s4.a_2<ParamsEventSender> paramsEventSenderProvider;

    public AccountsFactory(s4.a_2<Context> contextProvider, s4.a_2<AndroidAccountManagerHelper> accountManagerHelperProvider, s4.a_2<AccountsConfig> accountsConfigProvider, s4.a_2<CorruptedAccountRepairer> corruptedAccountRepairerProvider,
            s4.a_2<LinkageRefresher> linkageRefresherProvider, s4.a_2<AccountProvider> accountProviderProvider, s4.a_2<ParamsEventSender> paramsEventSenderProvider) {
        this.contextProvider = contextProvider;
        this.accountManagerHelperProvider = accountManagerHelperProvider;
        this.accountsConfigProvider = accountsConfigProvider;
        this.corruptedAccountRepairerProvider = corruptedAccountRepairerProvider;
        this.linkageRefresherProvider = linkageRefresherProvider;
        this.accountProviderProvider = accountProviderProvider;
        this.paramsEventSenderProvider = paramsEventSenderProvider;
    }

    @Override
    public final Object get() {
        // Each provider is queried exactly once per call, left to right, before the constructor
        // runs. A provider that throws aborts construction, and the providers after it are not
        // queried.
        return new AccountSynchronizer(this.contextProvider.get(), this.accountManagerHelperProvider.get(), this.accountsConfigProvider.get(), this.corruptedAccountRepairerProvider.get(), this.linkageRefresherProvider.get(), this.accountProviderProvider.get(), this.paramsEventSenderProvider.get());
    }
}
