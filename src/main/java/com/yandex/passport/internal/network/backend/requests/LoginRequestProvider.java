/*
 * Builds a GetCodeByCookieRequest from dispatchers, the OkHttp request use case, the network
 * reporter, a result transformer and a GetCodeByCookieRequest.RequestFactory. Four sources come
 * through the constructor, and the transformer source is fixed. Each get() reads every source once
 * and constructs a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class LoginRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<GetCodeByCookieRequest.RequestFactory> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<GetCodeByCookieRequest.ResultTransformer> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    public LoginRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<GetCodeByCookieRequest.RequestFactory> provider4) {
        // The helper is the shared DefaultRequestProvider.SingletonHolder.INSTANCE rather than a
        // constructor argument, so it cannot be replaced through injection.
        DefaultRequestProvider defaultRequestProvider = DefaultRequestProvider.SingletonHolder.INSTANCE;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = defaultRequestProvider;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        GetCodeByCookieRequest.ResultTransformer resultTransformer = this.helper.get();
        // The request factory is fetched after the transformer and passed last to the
        // GetCodeByCookieRequest constructor.
        GetCodeByCookieRequest.RequestFactory requestFactory = this.argsProvider.get();
        return new GetCodeByCookieRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, resultTransformer, requestFactory);
    }
}
