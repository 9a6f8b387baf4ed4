package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class SmsCodeSendingRequestProvider implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> coroutineProvider;
    public final s4.a_2<OkHttpRequestUseCase> networkProvider;
    public final s4.a_2<NetworkReporter> reportersProvider;
    public final s4.a_2<SmsCodeSendingRequest.ResponseTransformer> paramsProvider;
    public final s4.a_2<SmsCodeSendingRequest.RequestFactory> secondParamsProvider;

    /**
     * The raw s4.a_2 arguments leave their element types unchecked, so a wrong type only surfaces
     * as a ClassCastException in get(). Only four are accepted. The fourth becomes
     * secondParamsProvider, and the transformer slot is always the shared
     * SmsCodeSendingResponseTransformerProvider.
     */
    public SmsCodeSendingRequestProvider(s4.a_2 provider, s4.a_2 provider2, s4.a_2 provider3, s4.a_2 provider4) {
        SmsCodeSendingResponseTransformerProvider responseTransformerProvider = SmsCodeSendingResponseTransformerProvider.InstanceHolder.INSTANCE;
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = responseTransformerProvider;
        this.secondParamsProvider = provider4;
    }

    /**
     * The transformer comes before the RequestFactory, matching SmsCodeSendingRequest's parameter
     * order.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        SmsCodeSendingRequest.ResponseTransformer responseTransformer = this.paramsProvider.get();
        SmsCodeSendingRequest.RequestFactory requestFactory = this.secondParamsProvider.get();
        return new SmsCodeSendingRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, responseTransformer, requestFactory);
    }
}
