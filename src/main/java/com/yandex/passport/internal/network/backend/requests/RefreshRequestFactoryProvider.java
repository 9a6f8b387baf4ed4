package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a GetCookieByTokenRequest. Its RequestFactory type is the one
 * PasswordRequestFactoryProvider builds.
 */
public final class RefreshRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<GetCookieByTokenRequest.RequestFactory> responseFactoryProvider;

    public RefreshRequestFactoryProvider(a_2<CoroutineDispatchers> dispatchers,
                                         a_2<OkHttpRequestUseCase> transport,
                                         a_2<NetworkReporter> reporter,
                                         a_2<GetCookieByTokenRequest.RequestFactory> responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.responseFactoryProvider = responseFactoryProvider;
    }

    @Override
    public final Object get() {
        // Every call fetches all four dependencies in constructor order and builds a new request.
        // A provider that throws ends the call before construction.
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        GetCookieByTokenRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        return new GetCookieByTokenRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }


}
