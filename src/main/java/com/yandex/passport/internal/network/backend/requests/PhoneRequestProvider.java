/*
 * Builds a PhoneRequest from dispatchers, the OkHttp request use case, the network reporter, a
 * PhoneRequest.PhoneHelper and a PhoneRequest.PhoneRequestArgs. Four sources are injected and the
 * helper source is fixed. Each get() reads every source once and returns a new request, keeping
 * nothing between calls.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class PhoneRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<PhoneRequest.PhoneRequestArgs> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<PhoneRequest.PhoneHelper> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    public PhoneRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<PhoneRequest.PhoneRequestArgs> provider4) {
        // The helper is always the ChallengeExtractorProvider instance, whose get() constructs a
        // new PhoneRequest.PhoneHelper, so each request receives its own helper.
        ChallengeExtractorProvider challengeExtractorProvider = ChallengeExtractorProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = challengeExtractorProvider;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        PhoneRequest.PhoneHelper phoneHelper = this.helper.get();
        // The args come from whichever provider was bound in the constructor; this class does not
        // build them itself.
        PhoneRequest.PhoneRequestArgs phoneRequestArgs = this.argsProvider.get();
        return new PhoneRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, phoneHelper, phoneRequestArgs);
    }
}
