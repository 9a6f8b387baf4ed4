/*
 * Builds a new AccountSynchronizer on each get() call from seven providers. The constructor only
 * keeps the providers. get() asks each for its value in the order context, account manager helper,
 * accounts config, corrupted account repairer, linkage refresher, account provider and params
 * event sender, which is also the synchronizer constructor's argument order. Because the providers
 * are queried per call, no synchronizer is reused between calls, and whether their dependencies
 * are shared is up to the providers.
 */
package com.yandex.passport.internal.core.accounts;

import android.content.Context;

import com.yandex.passport.internal.analytics.ParamsEventSender;
import com.yandex.passport.internal.core.linkage.LinkageRefresher;

public final class AccountsFactory implements javax.inject.Provider {

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<AndroidAccountManagerHelper> accountManagerHelperProvider;

    public final javax.inject.Provider<AccountsConfig> accountsConfigProvider;

    public final javax.inject.Provider<CorruptedAccountRepairer> corruptedAccountRepairerProvider;

    public final javax.inject.Provider<LinkageRefresher> linkageRefresherProvider;

    public final javax.inject.Provider<AccountProvider> accountProviderProvider;

    public final javax.inject.Provider<ParamsEventSender> paramsEventSenderProvider;

    public AccountsFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AndroidAccountManagerHelper> accountManagerHelperProvider, javax.inject.Provider<AccountsConfig> accountsConfigProvider, javax.inject.Provider<CorruptedAccountRepairer> corruptedAccountRepairerProvider,
            javax.inject.Provider<LinkageRefresher> linkageRefresherProvider, javax.inject.Provider<AccountProvider> accountProviderProvider, javax.inject.Provider<ParamsEventSender> paramsEventSenderProvider) {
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
        // If any provider throws, construction is aborted before a synchronizer exists, and the
        // providers after the failing one are not queried.
        return new AccountSynchronizer(this.contextProvider.get(), this.accountManagerHelperProvider.get(), this.accountsConfigProvider.get(), this.corruptedAccountRepairerProvider.get(), this.linkageRefresherProvider.get(), this.accountProviderProvider.get(), this.paramsEventSenderProvider.get());
    }
}
