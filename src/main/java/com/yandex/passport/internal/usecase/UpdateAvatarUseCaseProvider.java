package com.yandex.passport.internal.usecase;

import android.content.Context;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.core.accounts.AccountSynchronizer;
import com.yandex.passport.internal.network.backend.requests.AccountRequest;

/**
 * Builds a new UpdateAvatarUseCase on every get(); no instance is cached.
 */
public final class UpdateAvatarUseCaseProvider implements s4.a_2 {

    public UpdateAvatarUseCaseProvider(
            s4.a_2<Context> contextProvider,
            s4.a_2<CoroutineDispatchers> coroutineDispatchersProvider,
            s4.a_2<AccountRequest> accountRequestProvider,
            s4.a_2<AccountProvider> accountsRetrieverProvider,
            s4.a_2<AccountSynchronizer> accountSyncerProvider
    ) {
        this.contextProvider = contextProvider;
        coroutineProvider = coroutineDispatchersProvider;
        networkRequestProvider = accountRequestProvider;
        accountsProvider = accountsRetrieverProvider;
        // accountStorageProvider yields AccountSynchronizer and accountsProvider yields
        // AccountProvider, despite the constructor parameter names.
        accountStorageProvider = accountSyncerProvider;
    }

    public final s4.a_2<Context> contextProvider;
    public final s4.a_2<CoroutineDispatchers> coroutineProvider;
    public final s4.a_2<AccountRequest> networkRequestProvider;
    public final s4.a_2<AccountProvider> accountsProvider;
    public final s4.a_2<AccountSynchronizer> accountStorageProvider;

    @Override
    public final Object get() {
        // Argument order must match the constructor: context, dispatchers, request, account
        // provider, synchronizer.
        return new UpdateAvatarUseCase(
                contextProvider.get(),
                coroutineProvider.get(),
                networkRequestProvider.get(),
                accountsProvider.get(),
                accountStorageProvider.get()
        );
    }
}
