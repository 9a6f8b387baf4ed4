/*
 * Builds a LoginValidationRequest from dispatchers, the OkHttp request use case, the network
 * reporter, a validation error transformer and a request factory of the kind CookieArgsProvider
 * yields. The transformer source is hard-wired while the other four are injected. Each get() reads
 * every source once and returns a new request, keeping nothing between calls.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class CookieRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<LoginValidationRequest.RequestFactory> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<LoginValidationRequest.ValidationErrorTransformer> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    public CookieRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<LoginValidationRequest.RequestFactory> provider4) {
        // The helper is always the CookieHelperProvider instance, whose get() constructs a new
        // LoginValidationRequest.ValidationErrorTransformer, so no transformer is shared between
        // requests.
        CookieHelperProvider cookieHelperProvider = CookieHelperProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = cookieHelperProvider;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        LoginValidationRequest.ValidationErrorTransformer validationErrorTransformer = this.helper.get();
        // The factory is fetched last. Whether it is a new object per request depends on the bound
        // provider; CookieArgsProvider, for example, builds a new one each time.
        LoginValidationRequest.RequestFactory validationRequestFactory = this.argsProvider.get();
        return new LoginValidationRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, validationErrorTransformer, validationRequestFactory);
    }
}
