package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class ProfileRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> dispatchers;
    public final s4.a_2<OkHttpRequestUseCase> transport;
    public final s4.a_2<NetworkReporter> reporter;
    public final s4.a_2<TrackRequests.ProfileResponse> responseFactory;
    public final s4.a_2<TrackRequests.TrackUrlFactory> urlFactory;

    /**
     * Only four sources are taken; the response factory is always the shared
     * ProfileResponseFactory instance, and provider4 supplies the URL factory.
     */
    public ProfileRequestFactory(s4.a_2 provider, s4.a_2 provider2, s4.a_2 provider3, s4.a_2 provider4) {
        ProfileResponseFactory profileResponseFactory = ProfileResponseFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.responseFactory = profileResponseFactory;
        this.urlFactory = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new TrackRequests(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.responseFactory.get(), this.urlFactory.get());
    }
}
