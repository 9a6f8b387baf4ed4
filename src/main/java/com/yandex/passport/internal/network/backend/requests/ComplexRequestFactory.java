package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase;

/**
 * Assembles a CompleteStatusRequest from five injected s4.a_2 fields. It implements the raw type,
 * so get() returns Object and the caller has to cast.
 */
public final class ComplexRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> coroutineProvider;
    public final s4.a_2<OkHttpRequestUseCase> networkProvider;
    public final s4.a_2<NetworkReporter> reportersProvider;
    public final s4.a_2<CompleteStatusRequest.CompleteStatusRequestFactoryInterface> paramsProvider;
    public final s4.a_2<UsingMasterTokenRequestUseCase<CompleteStatusRequest.CompleteStatusRequestInput, CompleteStatusRequest.CompleteStatusResultTransformer>> useCaseProvider;

    public ComplexRequestFactory(s4.a_2<CoroutineDispatchers> provider, s4.a_2<OkHttpRequestUseCase> provider2,
            s4.a_2<NetworkReporter> provider3, s4.a_2<CompleteStatusRequest.CompleteStatusRequestFactoryInterface> provider4,
            s4.a_2<UsingMasterTokenRequestUseCase<CompleteStatusRequest.CompleteStatusRequestInput, CompleteStatusRequest.CompleteStatusResultTransformer>> provider5) {
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = provider4;
        this.useCaseProvider = provider5;
    }

    /**
     * Nothing is cached: every call reads each field once and builds a new request. The reads
     * follow constructor-argument order, which must stay aligned with CompleteStatusRequest's
     * parameter list.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        CompleteStatusRequest.CompleteStatusRequestFactoryInterface completeStatusRequestFactoryInterface = this.paramsProvider.get();
        UsingMasterTokenRequestUseCase<CompleteStatusRequest.CompleteStatusRequestInput, CompleteStatusRequest.CompleteStatusResultTransformer> usingMasterTokenRequestUseCase = this.useCaseProvider.get();
        return new CompleteStatusRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, completeStatusRequestFactoryInterface, usingMasterTokenRequestUseCase);
    }
}
