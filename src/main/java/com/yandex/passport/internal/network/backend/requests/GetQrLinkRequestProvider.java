/*
 * Builds a GetQrLinkRequest from dispatchers, an OkHttpRequestUseCase, a NetworkReporter and the
 * matching GetQrLinkRequest.RequestFactory, all fetched when needed. The constructor only records
 * the providers. The actual objects are requested in get(), in field order, and a new
 * GetQrLinkRequest is created per call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class GetQrLinkRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<OkHttpRequestUseCase> networkProvider;
    public final javax.inject.Provider<NetworkReporter> reportersProvider;
    /**
     * Typed to GetQrLinkRequest.RequestFactory, the product of GetQrLinkRequestFactoryProvider.
     */
    public final javax.inject.Provider<GetQrLinkRequest.RequestFactory> paramsProvider;

    public GetQrLinkRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2,
            javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<GetQrLinkRequest.RequestFactory> provider4) {
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        GetQrLinkRequest.RequestFactory requestFactory = this.paramsProvider.get();
        // Argument order matches the request's constructor: dispatchers, HTTP use case, reporter,
        // then factory. Callers receive Object and must cast it.
        return new GetQrLinkRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, requestFactory);
    }
}
