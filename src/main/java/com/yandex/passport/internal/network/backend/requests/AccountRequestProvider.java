/*
 * Builds an AccountRequest on demand from four injected providers: coroutine dispatchers, the
 * OkHttp request use case, the network reporter and the AccountRequest.AccountRequestArgs that
 * SecretArgsProvider can supply. Nothing is cached here, and each get() asks every provider once
 * and passes the results to a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class AccountRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<AccountRequest.AccountRequestArgs> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    /**
     * The constructor takes its arguments in a different order from the field declarations. The
     * args provider comes last, so callers must pass it fourth.
     */
    public AccountRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<AccountRequest.AccountRequestArgs> provider4) {
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        // Whether these values are shared between requests depends on the providers passed in. If
        // any provider throws, no request is built.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        AccountRequest.AccountRequestArgs accountRequestArgs = this.argsProvider.get();
        return new AccountRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, accountRequestArgs);
    }
}
