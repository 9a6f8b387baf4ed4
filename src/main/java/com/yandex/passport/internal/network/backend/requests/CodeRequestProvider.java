package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

/**
 * Builds a LoginSuggestionsRequest. Its SuggestionsTransformer always comes from the shared
 * CodeHelperProvider, so callers inject only four providers.
 */
public final class CodeRequestProvider implements inject.Provider {
    public final inject.Provider<LoginSuggestionsRequest.SuggestionsRequestFactory> argsProvider;
    public final inject.Provider<CoroutineDispatchers> dispatchers;
    public final inject.Provider<LoginSuggestionsRequest.SuggestionsTransformer> helper;
    public final inject.Provider<OkHttpRequestUseCase> network;
    public final inject.Provider<NetworkReporter> reporter;

    public CodeRequestProvider(inject.Provider<CoroutineDispatchers> provider, inject.Provider<OkHttpRequestUseCase> provider2, inject.Provider<NetworkReporter> provider3, inject.Provider<LoginSuggestionsRequest.SuggestionsRequestFactory> provider4) {
        // CodeHelperProvider is raw-typed, so assigning it to helper is unchecked. A provider of
        // the wrong type compiles and fails with ClassCastException in get().
        CodeHelperProvider codeHelperProvider = CodeHelperProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = codeHelperProvider;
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
        LoginSuggestionsRequest.SuggestionsTransformer suggestionsTransformer = this.helper.get();
        LoginSuggestionsRequest.SuggestionsRequestFactory suggestionsRequestFactory = this.argsProvider.get();
        return new LoginSuggestionsRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, suggestionsTransformer, suggestionsRequestFactory);
    }
}
