/*
 * Supplies DisablePhonishRequest instances, each assembled from dispatchers, an OkHttp request use
 * case, a network reporter and a request factory for building URLs.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class AccountRequestFactory implements javax.inject.Provider {
    /**
     * All four providers are queried again on each get(), so every request receives whatever
     * instances they hand out at that moment.
     */
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<DisablePhonishRequest.RequestFactory> urlFactory;

    public AccountRequestFactory(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<DisablePhonishRequest.RequestFactory> provider4) {
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.urlFactory = provider4;
    }

    /**
     * Returns a new request on every call, and nothing is cached here.
     */
    @Override
    public final Object get() {
        return new DisablePhonishRequest(this.dispatchers.get(), this.transport.get(), this.reporter.get(), this.urlFactory.get());
    }
}
