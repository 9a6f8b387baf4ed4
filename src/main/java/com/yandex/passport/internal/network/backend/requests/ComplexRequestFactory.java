/*
 * Wires together a CompleteStatusRequest from dispatchers, an HTTP request use case, a network
 * reporter, a request factory and a UsingMasterTokenRequestUseCase, resolving all five providers
 * on each get() call. The paramsProvider slot takes the same CompleteStatusRequestFactoryInterface
 * type that ClientRequestFactory produces, so the two form a two-step chain: one builds the
 * parameters object and the other builds the request itself. No result is cached, so every get()
 * yields a new CompleteStatusRequest.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase;

/**
 * Assembles a CompleteStatusRequest from five injected javax.inject.Provider fields. It implements the raw type,
 * so get() returns Object and the caller has to cast.
 */
public final class ComplexRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> coroutineProvider;
    public final javax.inject.Provider<OkHttpRequestUseCase> networkProvider;
    public final javax.inject.Provider<NetworkReporter> reportersProvider;
    public final javax.inject.Provider<CompleteStatusRequest.CompleteStatusRequestFactoryInterface> paramsProvider;
    /**
     * Typed to CompleteStatusRequest's input and result-transformer pair, so a provider of a use
     * case for another pair cannot be assigned here, though the raw get() still hides the type
     * from callers.
     */
    public final javax.inject.Provider<UsingMasterTokenRequestUseCase<CompleteStatusRequest.CompleteStatusRequestInput, CompleteStatusRequest.CompleteStatusResultTransformer>> useCaseProvider;

    public ComplexRequestFactory(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2,
            javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<CompleteStatusRequest.CompleteStatusRequestFactoryInterface> provider4,
            javax.inject.Provider<UsingMasterTokenRequestUseCase<CompleteStatusRequest.CompleteStatusRequestInput, CompleteStatusRequest.CompleteStatusResultTransformer>> provider5) {
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = provider4;
        this.useCaseProvider = provider5;
    }

    @Override
    public final Object get() {
        // Providers are resolved in field order. If any one of them throws, the later ones are not
        // called and nothing is built.
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        CompleteStatusRequest.CompleteStatusRequestFactoryInterface completeStatusRequestFactoryInterface = this.paramsProvider.get();
        UsingMasterTokenRequestUseCase<CompleteStatusRequest.CompleteStatusRequestInput, CompleteStatusRequest.CompleteStatusResultTransformer> usingMasterTokenRequestUseCase = this.useCaseProvider.get();
        return new CompleteStatusRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, completeStatusRequestFactoryInterface, usingMasterTokenRequestUseCase);
    }
}
