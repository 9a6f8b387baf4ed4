/*
 * Supplies GetBadgesSpecificationRequest instances from dispatchers, transport, a reporter, an
 * empty-params provider and a badges request factory.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class PassportRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<GetBadgesSpecificationRequest.EmptyParams> emptyParams;
    public final javax.inject.Provider<GetBadgesSpecificationRequest.RequestFactory> badgesResponse;

    /**
     * The last argument is typed PassportResponseFactory, so badgesResponse always yields a new
     * GetBadgesSpecificationRequest.RequestFactory. emptyParams is fixed to the shared
     * ClientInfoProvider instance rather than passed in. The first three raw providers are stored
     * unchecked and fail with ClassCastException only when get() uses them.
     */
    public PassportRequestFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, PassportResponseFactory passportResponseFactory) {
        ClientInfoProvider clientInfoProvider = ClientInfoProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.emptyParams = clientInfoProvider;
        this.badgesResponse = passportResponseFactory;
    }

    @Override
    public final Object get() {
        // Each call builds a new request and reads all five providers once.
        return new GetBadgesSpecificationRequest(this.dispatchers.get(), this.transport.get(), this.reporter.get(), this.emptyParams.get(), this.badgesResponse.get());
    }
}
