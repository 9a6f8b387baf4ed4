/*
 * Supplies AuthCookieRequest instances from dispatchers, transport, a reporter, an error factory
 * and an experiments request factory. The error factory source is fixed to LoginErrorFactory
 * rather than injected.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class LoginRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<AuthCookieRequest.AuthCookieErrorFactory> errorFactory;
    public final javax.inject.Provider<AuthCookieRequest.ExperimentsRequestFactoryInterface> experimentsFactory;

    /**
     * The four arguments map to dispatchers, transport, reporter and experimentsFactory in that
     * order, and errorFactory is always the LoginErrorFactory instance. Raw providers are stored
     * unchecked, so a wrong type surfaces as ClassCastException only in get().
     */
    public LoginRequestFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        LoginErrorFactory loginErrorFactory = LoginErrorFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.errorFactory = loginErrorFactory;
        this.experimentsFactory = provider4;
    }

    @Override
    public final Object get() {
        // Each call builds a new request with a new error factory from LoginErrorFactory and
        // whatever the other providers return now.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new AuthCookieRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.errorFactory.get(), this.experimentsFactory.get());
    }
}
