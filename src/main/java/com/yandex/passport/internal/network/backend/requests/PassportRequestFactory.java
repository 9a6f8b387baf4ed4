package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class PassportRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> dispatchers;
    public final s4.a_2<OkHttpRequestUseCase> transport;
    public final s4.a_2<NetworkReporter> reporter;
    public final s4.a_2<GetBadgesSpecificationRequest.EmptyParams> emptyParams;
    public final s4.a_2<GetBadgesSpecificationRequest.BadgesResponse> badgesResponse;

    /**
     * The fourth argument is typed as PassportResponseFactory and supplies badgesResponse;
     * emptyParams is always the shared ClientInfoProvider instance.
     */
    public PassportRequestFactory(s4.a_2 provider, s4.a_2 provider2, s4.a_2 provider3, PassportResponseFactory passportResponseFactory) {
        ClientInfoProvider clientInfoProvider = ClientInfoProvider.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.emptyParams = clientInfoProvider;
        this.badgesResponse = passportResponseFactory;
    }

    @Override
    public final Object get() {
        return new GetBadgesSpecificationRequest(this.dispatchers.get(), this.transport.get(), this.reporter.get(), this.emptyParams.get(), this.badgesResponse.get());
    }
}
