/*
 * Assembles a GetPush2faCodeRequest from four providers: dispatchers, an OkHttpRequestUseCase, a
 * NetworkReporter and the GetPush2faCodeRequest.RequestFactory. Nothing is resolved at
 * construction. get() fetches each dependency in declared order, passes them straight into the
 * request constructor and returns a new request per call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class GetPush2faCodeRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<OkHttpRequestUseCase> networkProvider;
    public final javax.inject.Provider<NetworkReporter> reportersProvider;
    /**
     * Carries the factory produced by GetPush2faCodeRequestFactoryProvider, which supplies the
     * request-specific part of the dependencies.
     */
    public final javax.inject.Provider<GetPush2faCodeRequest.RequestFactory> paramsProvider;

    public GetPush2faCodeRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2,
            javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<GetPush2faCodeRequest.RequestFactory> provider4) {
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
        GetPush2faCodeRequest.RequestFactory requestFactory = this.paramsProvider.get();
        // Because the Provider interface is raw, this returns Object, and callers must cast it to
        // GetPush2faCodeRequest.
        return new GetPush2faCodeRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, requestFactory);
    }
}
