package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

/**
 * Builds a PhoneRequest. Its PhoneHelper always comes from the shared ChallengeExtractorProvider,
 * never from the caller.
 */
public final class PhoneRequestProvider implements inject.Provider {
    public final inject.Provider<PhoneRequest.PhoneRequestArgs> argsProvider;
    public final inject.Provider<CoroutineDispatchers> dispatchers;
    public final inject.Provider<PhoneRequest.PhoneHelper> helper;
    public final inject.Provider<OkHttpRequestUseCase> network;
    public final inject.Provider<NetworkReporter> reporter;

    public PhoneRequestProvider(inject.Provider<CoroutineDispatchers> provider, inject.Provider<OkHttpRequestUseCase> provider2, inject.Provider<NetworkReporter> provider3, inject.Provider<PhoneRequest.PhoneRequestArgs> provider4) {
        // ChallengeExtractorProvider is raw-typed, so assigning it to helper is unchecked. A
        // provider of another type would compile and then throw ClassCastException in get().
        ChallengeExtractorProvider challengeExtractorProvider = ChallengeExtractorProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.helper = challengeExtractorProvider;
        this.argsProvider = provider4;
    }

    /**
     * Resolves all five providers in order and returns a new PhoneRequest and PhoneHelper each
     * call.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        PhoneRequest.PhoneHelper phoneHelper = this.helper.get();
        PhoneRequest.PhoneRequestArgs phoneRequestArgs = this.argsProvider.get();
        return new PhoneRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, phoneHelper, phoneRequestArgs);
    }
}
