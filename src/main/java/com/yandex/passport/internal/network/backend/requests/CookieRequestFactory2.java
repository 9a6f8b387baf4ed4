/*
 * Builds a ClientOrMasterTokenRequest from six parts: dispatchers, the OkHttp request use case,
 * the network reporter, a cookie extractor, cookie helper params and a request factory interface
 * of the kind CookieHelperArgsProvider yields. Only four sources come through the constructor,
 * while the extractor and helper sources are fixed instances. Each get() takes one value from
 * every source and constructs a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class CookieRequestFactory2 implements javax.inject.Provider {
    public final javax.inject.Provider<ClientOrMasterTokenRequest.ClientOrMasterTokenRequestFactoryInterface> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<ClientOrMasterTokenRequest.CookieExtractor> extractor;
    public final javax.inject.Provider<ClientOrMasterTokenRequest.CookieHelperParams> helper;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    public CookieRequestFactory2(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, javax.inject.Provider<ClientOrMasterTokenRequest.ClientOrMasterTokenRequestFactoryInterface> provider4) {
        // The two fixed sources run against their names. The ChallengeHelperProvider instance
        // feeds extractor because it returns a ClientOrMasterTokenRequest.CookieExtractor, and the
        // ChallengeExtractorFactory instance feeds helper because it returns CookieHelperParams.
        ChallengeHelperProvider challengeHelperProvider = ChallengeHelperProvider.InstanceHolder.instance;
        ChallengeExtractorFactory challengeExtractorFactory = ChallengeExtractorFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.extractor = challengeHelperProvider;
        this.helper = challengeExtractorFactory;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        // Each call yields a fresh extractor and a fresh params object, because both fixed
        // providers construct a new instance on every get(). Values are then passed positionally
        // in fetch order.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        ClientOrMasterTokenRequest.CookieExtractor cookieExtractor = this.extractor.get();
        ClientOrMasterTokenRequest.CookieHelperParams cookieHelperParams = this.helper.get();
        ClientOrMasterTokenRequest.ClientOrMasterTokenRequestFactoryInterface clientOrMasterTokenRequestFactoryInterface = this.argsProvider.get();
        return new ClientOrMasterTokenRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, cookieExtractor, cookieHelperParams, clientOrMasterTokenRequestFactoryInterface);
    }
}
