package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class SmsCodeSendingRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<OkHttpRequestUseCase> networkProvider;
    public final javax.inject.Provider<NetworkReporter> reportersProvider;
    public final javax.inject.Provider<SmsCodeSendingRequest.ResponseTransformer> paramsProvider;
    public final javax.inject.Provider<SmsCodeSendingRequest.RequestFactory> secondParamsProvider;

    /**
     * The raw javax.inject.Provider arguments leave their element types unchecked, so a wrong type only surfaces
     * as a ClassCastException in get(). Only four are accepted. The fourth becomes
     * secondParamsProvider, and the transformer slot is always the shared
     * SmsCodeSendingResponseTransformerProvider.
     */
    public SmsCodeSendingRequestProvider(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        SmsCodeSendingResponseTransformerProvider responseTransformerProvider = SmsCodeSendingResponseTransformerProvider.InstanceHolder.INSTANCE;
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = responseTransformerProvider;
        this.secondParamsProvider = provider4;
    }

    /**
     * The transformer is still looked up, but SmsCodeSendingRequest now makes its own and takes only
     * the RequestFactory after the reporter.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        SmsCodeSendingRequest.ResponseTransformer responseTransformer = this.paramsProvider.get();
        SmsCodeSendingRequest.RequestFactory requestFactory = this.secondParamsProvider.get();
        return new SmsCodeSendingRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, requestFactory);
    }
}
