/*
 * Constructs a CountrySuggestionRequest from dispatchers, an OkHttpRequestUseCase, a
 * NetworkReporter and a CountrySuggestionRequest.RequestFactory, fetching all four from providers
 * at get() time. It is the second stage after CountrySuggestionRequestFactoryProvider, whose
 * product type its paramsProvider holds, and it returns a fresh request on each call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class ReporterRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<OkHttpRequestUseCase> networkProvider;
    public final javax.inject.Provider<NetworkReporter> reportersProvider;
    /**
     * Must supply the factory that belongs to CountrySuggestionRequest, and the generic type keeps
     * other requests' factories out.
     */
    public final javax.inject.Provider<CountrySuggestionRequest.RequestFactory> paramsProvider;

    public ReporterRequestFactory(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2,
            javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<CountrySuggestionRequest.RequestFactory> provider4) {
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = provider4;
    }

    @Override
    public final Object get() {
        // Resolution follows field order, so a failing earlier provider prevents the later ones
        // from being called.
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        CountrySuggestionRequest.RequestFactory requestFactory = this.paramsProvider.get();
        return new CountrySuggestionRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, requestFactory);
    }
}
