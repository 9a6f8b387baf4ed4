/*
 * Assembles a PushSubscribeRequest from four providers: coroutine dispatchers, an OkHttp request
 * use case, a network reporter and a PushSubscribeRequest.RequestFactory. That factory element
 * type is the one LoginRequestFactoryProvider returns. get() pulls one value from each provider in
 * field order and passes them positionally to the request constructor, so a new request is made on
 * every call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class AuthRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<PushSubscribeRequest.RequestFactory> responseFactoryProvider;

    public AuthRequestFactoryProvider(Provider<CoroutineDispatchers> dispatchers,
                                      Provider<OkHttpRequestUseCase> transport,
                                      Provider<NetworkReporter> reporter,
                                      Provider<PushSubscribeRequest.RequestFactory> responseFactoryProvider) {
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
        PushSubscribeRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        // Argument order must match the PushSubscribeRequest constructor: dispatchers, transport,
        // reporter, then the factory.
        return new PushSubscribeRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }
}
