/*
 * Creates a GetCookieByTokenRequest from dispatchers, an OkHttp request use case, a network
 * reporter and a GetCookieByTokenRequest.RequestFactory, each pulled from an injected provider.
 * The factory type matches what PasswordRequestFactoryProvider returns. get() reads the four
 * providers in declaration order and builds a new request on every call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class RefreshRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<GetCookieByTokenRequest.RequestFactory> responseFactoryProvider;

    public RefreshRequestFactoryProvider(Provider<CoroutineDispatchers> dispatchers,
                                         Provider<OkHttpRequestUseCase> transport,
                                         Provider<NetworkReporter> reporter,
                                         Provider<GetCookieByTokenRequest.RequestFactory> responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // The constructor does no null check, so a null provider fails with a NullPointerException
        // only when get() dereferences it.
        this.responseFactoryProvider = responseFactoryProvider;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        GetCookieByTokenRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        // Arguments are positional: dispatchers, transport, reporter, then the factory.
        return new GetCookieByTokenRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }


}
