/*
 * Supplies SuggestedLanguageRequest instances, each built from dispatchers, transport, a reporter
 * and a SuggestedLanguageRequest.RequestFactory, all taken from injected providers.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class LogoutRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<SuggestedLanguageRequest.RequestFactory> urlFactory;

    /**
     * All four dependencies come from the caller, in the same order as the fields; no source is
     * fixed to a shared instance.
     */
    public LogoutRequestFactory(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<SuggestedLanguageRequest.RequestFactory> provider4) {
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.urlFactory = provider4;
    }

    /**
     * Returns a new request on each call, and the providers decide whether its dependencies are
     * shared.
     */
    @Override
    public final Object get() {
        return new SuggestedLanguageRequest(this.dispatchers.get(), this.transport.get(), this.reporter.get(), this.urlFactory.get());
    }
}
