package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

/**
 * Builds a LoginValidationRequest. Its ValidationErrorTransformer always comes from the shared
 * CookieHelperProvider, so callers inject only four providers.
 */
public final class CookieRequestProvider implements inject.Provider {
    public final inject.Provider<LoginValidationRequest.ValidationRequestFactory> argsProvider;
    public final inject.Provider<CoroutineDispatchers> dispatchers;
    public final inject.Provider<LoginValidationRequest.ValidationErrorTransformer> helper;
    public final inject.Provider<OkHttpRequestUseCase> network;
    public final inject.Provider<NetworkReporter> reporter;

    public CookieRequestProvider(inject.Provider<CoroutineDispatchers> provider, inject.Provider<OkHttpRequestUseCase> provider2, inject.Provider<NetworkReporter> provider3, inject.Provider<LoginValidationRequest.ValidationRequestFactory> provider4) {
        // CookieHelperProvider is raw-typed, so assigning it to helper is unchecked. A provider of
        // another type compiles and throws ClassCastException in get().
        CookieHelperProvider cookieHelperProvider = CookieHelperProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = cookieHelperProvider;
        this.argsProvider = provider4;
    }

    /**
     * Returns a new request and a new transformer per call. An exception from one lookup stops the
     * rest.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        LoginValidationRequest.ValidationErrorTransformer validationErrorTransformer = this.helper.get();
        LoginValidationRequest.ValidationRequestFactory validationRequestFactory = this.argsProvider.get();
        return new LoginValidationRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, validationErrorTransformer, validationRequestFactory);
    }
}
