/*
 * Builds a LoginSuggestionsRequest on each get() from dispatchers, the OkHttp request use case,
 * the network reporter, a suggestions transformer and a request factory of the kind
 * CodeArgsProvider produces. Four sources are injected, but the transformer source is hard-wired,
 * so using a different transformer needs a constructor change rather than a different binding.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class CodeRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<LoginSuggestionsRequest.RequestFactory> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<LoginSuggestionsRequest.SuggestionsTransformer> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    public CodeRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<LoginSuggestionsRequest.RequestFactory> provider4) {
        // The helper is always the CodeHelperProvider instance, whose get() yields a new
        // LoginSuggestionsRequest.SuggestionsTransformer each time. As a result, every request
        // built here gets its own transformer.
        CodeHelperProvider codeHelperProvider = CodeHelperProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = codeHelperProvider;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        // One value is taken from each provider per call. A provider that throws aborts the build
        // before any request is constructed.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        LoginSuggestionsRequest.SuggestionsTransformer suggestionsTransformer = this.helper.get();
        LoginSuggestionsRequest.RequestFactory suggestionsRequestFactory = this.argsProvider.get();
        return new LoginSuggestionsRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, suggestionsTransformer, suggestionsRequestFactory);
    }
}
