/*
 * Builds an AuthorizeByXTokenRequest from four providers: coroutine dispatchers, an OkHttp request
 * use case, a network reporter and an AuthorizeByXTokenRequest.RequestFactory. That factory
 * element type is what TrackRequestFactoryProvider returns. Each get() call reads the providers in
 * field order and constructs a new request, so nothing is cached here.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class ProbeRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<AuthorizeByXTokenRequest.RequestFactory> responseFactoryProvider;

    public ProbeRequestFactoryProvider(Provider<CoroutineDispatchers> dispatchers,
                                       Provider<OkHttpRequestUseCase> transport,
                                       Provider<NetworkReporter> reporter,
                                       Provider<AuthorizeByXTokenRequest.RequestFactory> responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.responseFactoryProvider = responseFactoryProvider;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        AuthorizeByXTokenRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        // If any provider's get() throws, the later providers are not read and no request is
        // built.
        return new AuthorizeByXTokenRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }
}
