/*
 * Builds an AuthorizeByPasswordRequest from six injected sources: dispatchers, the OkHttp request
 * use case, the network reporter, a result transformer, a request factory and a TrackReporter. No
 * source is hard-wired; all six come through the constructor. Each get() reads each source once
 * and returns a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import com.yandex.passport.internal.report.reporters.TrackReporter;

public final class LoginRequestFactory2 implements javax.inject.Provider {
    public final javax.inject.Provider<AuthorizeByPasswordRequest.RequestFactory> helperProvider;
    public final javax.inject.Provider<TrackReporter> errorReporterProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<AuthorizeByPasswordRequest.ResultTransformer> loginArgsProvider;

    /**
     * The field names do not describe their contents. loginArgsProvider holds the result
     * transformer source (fourth argument), helperProvider holds the request factory source
     * (fifth), and errorReporterProvider supplies the TrackReporter (sixth).
     */
    public LoginRequestFactory2(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3,
                                javax.inject.Provider<AuthorizeByPasswordRequest.ResultTransformer> provider4, javax.inject.Provider<AuthorizeByPasswordRequest.RequestFactory> provider5,
                                javax.inject.Provider<TrackReporter> provider6) {
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.loginArgsProvider = provider4;
        this.helperProvider = provider5;
        this.errorReporterProvider = provider6;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        // The fetch order follows the constructor: transformer, then factory, then TrackReporter.
        // This is also the order in which they are passed to AuthorizeByPasswordRequest.
        AuthorizeByPasswordRequest.ResultTransformer resultTransformer = this.loginArgsProvider.get();
        AuthorizeByPasswordRequest.RequestFactory requestFactory = this.helperProvider.get();
        TrackReporter trackReporter = this.errorReporterProvider.get();
        return new AuthorizeByPasswordRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, resultTransformer, requestFactory, trackReporter);
    }
}
