/*
 * Assembles a SendAuthToTrackRequest from five dependencies: dispatchers, an OkHttpRequestUseCase,
 * a NetworkReporter, the SendAuthToTrackRequest.RequestFactory, and a
 * UsingMasterTokenRequestUseCase typed to this request's Params and Result. Like
 * ComplexRequestFactory, it takes this extra use case on top of the usual four dependencies. All
 * providers are resolved inside get() in field order, and each call returns a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase;

public final class SendAuthToTrackRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<OkHttpRequestUseCase> networkProvider;
    public final javax.inject.Provider<NetworkReporter> reportersProvider;
    public final javax.inject.Provider<SendAuthToTrackRequest.RequestFactory> paramsProvider;
    /**
     * The generic arguments bind the use case to SendAuthToTrackRequest.Params and Result, so a
     * provider of a use case built for other types cannot be assigned here.
     */
    public final javax.inject.Provider<UsingMasterTokenRequestUseCase<SendAuthToTrackRequest.Params, SendAuthToTrackRequest.Result>> useCaseProvider;

    public SendAuthToTrackRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2,
            javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<SendAuthToTrackRequest.RequestFactory> provider4,
            javax.inject.Provider<UsingMasterTokenRequestUseCase<SendAuthToTrackRequest.Params, SendAuthToTrackRequest.Result>> provider5) {
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = provider4;
        this.useCaseProvider = provider5;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        SendAuthToTrackRequest.RequestFactory requestFactory = this.paramsProvider.get();
        UsingMasterTokenRequestUseCase<SendAuthToTrackRequest.Params, SendAuthToTrackRequest.Result> usingMasterTokenRequestUseCase = this.useCaseProvider.get();
        // The use case goes last, after the factory, in the order this five-argument
        // SendAuthToTrackRequest constructor takes them.
        return new SendAuthToTrackRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, requestFactory, usingMasterTokenRequestUseCase);
    }
}
