/*
 * Builds a TokenRequest from seven parts: dispatchers, the OkHttp request use case, the network
 * reporter, a ResponseTransformer2, a TokenHelper, TokenRequestArgs and a
 * UsingMasterTokenRequestUseCase typed for TokenRequestParams and TokenResult. Six sources are
 * constructor arguments and the TokenHelper source is fixed. Each get() reads every source once
 * and returns a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase;

public final class TokenRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<TokenRequest.TokenRequestArgs> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<TokenRequest.TokenHelper> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<TokenRequest.ResponseTransformer2> secretsProvider;
    public final javax.inject.Provider<UsingMasterTokenRequestUseCase<TokenRequest.TokenRequestParams, TokenRequest.TokenResult>> useCaseProvider;

    /**
     * There is no provider5 parameter; the helper is the ExtractorProvider instance, whose get()
     * returns a new TokenRequest.TokenHelper. secretsProvider holds the ResponseTransformer2
     * source (for example an EnvironmentProvider), and argsProvider holds the TokenRequestArgs
     * source (for example a TokenArgsProvider).
     */
    public TokenRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<TokenRequest.ResponseTransformer2> provider4, javax.inject.Provider<TokenRequest.TokenRequestArgs> provider6, javax.inject.Provider<UsingMasterTokenRequestUseCase<TokenRequest.TokenRequestParams, TokenRequest.TokenResult>> provider7) {
        ExtractorProvider extractorProvider = ExtractorProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.secretsProvider = provider4;
        this.helper = extractorProvider;
        this.argsProvider = provider6;
        this.useCaseProvider = provider7;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        // EnvironmentProvider reads its Clock on every call. So if it is the bound provider, each
        // request gets a new transformer holding the Clock obtained at build time.
        TokenRequest.ResponseTransformer2 responseTransformer2 = this.secretsProvider.get();
        TokenRequest.TokenHelper tokenHelper = this.helper.get();
        TokenRequest.TokenRequestArgs tokenRequestArgs = this.argsProvider.get();
        UsingMasterTokenRequestUseCase<TokenRequest.TokenRequestParams, TokenRequest.TokenResult> usingMasterTokenRequestUseCase = this.useCaseProvider.get();
        return new TokenRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, responseTransformer2, tokenHelper, tokenRequestArgs, usingMasterTokenRequestUseCase);
    }
}
