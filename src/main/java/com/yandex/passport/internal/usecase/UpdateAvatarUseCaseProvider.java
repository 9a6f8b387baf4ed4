/*
 * Builds an UpdateAvatarUseCase for injection from five typed providers: the Android Context,
 * coroutine dispatchers, an account request, an account provider and an account synchronizer, each
 * read once per get() call.
 */
package com.yandex.passport.internal.usecase;

import android.content.Context;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.core.accounts.AccountSynchronizer;
import com.yandex.passport.internal.network.backend.requests.AccountRequest;

public final class UpdateAvatarUseCaseProvider implements javax.inject.Provider {

    public UpdateAvatarUseCaseProvider(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<CoroutineDispatchers> coroutineDispatchersProvider,
            javax.inject.Provider<AccountRequest> accountRequestProvider,
            javax.inject.Provider<AccountProvider> accountsRetrieverProvider,
            javax.inject.Provider<AccountSynchronizer> accountSyncerProvider
    ) {
        this.contextProvider = contextProvider;
        coroutineProvider = coroutineDispatchersProvider;
        // The AccountRequest source is kept as networkRequestProvider and the synchronizer source
        // as accountStorageProvider, and get() passes them as the third and fifth arguments.
        networkRequestProvider = accountRequestProvider;
        accountsProvider = accountsRetrieverProvider;
        accountStorageProvider = accountSyncerProvider;
    }

    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<AccountRequest> networkRequestProvider;
    public final javax.inject.Provider<AccountProvider> accountsProvider;
    public final javax.inject.Provider<AccountSynchronizer> accountStorageProvider;

    @Override
    public final Object get() {
        // Nothing is cached: each call returns a separate use case, and any sharing of the Context
        // or account objects comes from the injected providers; the return type is Object because
        // Provider is implemented raw.
        return new UpdateAvatarUseCase(
                contextProvider.get(),
                coroutineProvider.get(),
                networkRequestProvider.get(),
                accountsProvider.get(),
                accountStorageProvider.get()
        );
    }
}
