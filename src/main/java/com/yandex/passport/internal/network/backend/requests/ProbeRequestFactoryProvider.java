package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies an AuthorizeByXTokenRequest. Its RequestFactory type is the one
 * TrackRequestFactoryProvider builds.
 */
public final class ProbeRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<AuthorizeByXTokenRequest.RequestFactory> responseFactoryProvider;

    public ProbeRequestFactoryProvider(a_2<CoroutineDispatchers> dispatchers,
                                       a_2<OkHttpRequestUseCase> transport,
                                       a_2<NetworkReporter> reporter,
                                       a_2<AuthorizeByXTokenRequest.RequestFactory> responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.responseFactoryProvider = responseFactoryProvider;
    }

    @Override
    public final Object get() {
        // Values are fetched in the same order as the AuthorizeByXTokenRequest constructor
        // arguments. A throwing provider stops the call, and each successful call returns a new
        // request object.
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        AuthorizeByXTokenRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        return new AuthorizeByXTokenRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }
}
