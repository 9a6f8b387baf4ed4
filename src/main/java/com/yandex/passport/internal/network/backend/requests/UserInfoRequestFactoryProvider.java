/*
 * Builds a PushUnsubscribeRequest from dispatchers, an OkHttp request use case, a network reporter
 * and a PushUnsubscribeRequest.RequestFactory, each from an injected provider. The factory type is
 * what RevokeRequestFactoryProvider returns. Every get() call reads the four providers in field
 * order and constructs a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class UserInfoRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<PushUnsubscribeRequest.RequestFactory> responseFactoryProvider;

    public UserInfoRequestFactoryProvider(Provider<CoroutineDispatchers> dispatchers,
                                          Provider<OkHttpRequestUseCase> transport,
                                          Provider<NetworkReporter> reporter,
                                          Provider<PushUnsubscribeRequest.RequestFactory> responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // The constructor only stores the providers; none of them is called until get(), so their
        // values are resolved again for each request.
        this.responseFactoryProvider = responseFactoryProvider;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        PushUnsubscribeRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        // Positional arguments follow the PushUnsubscribeRequest constructor: dispatchers,
        // transport, reporter, then the factory.
        return new PushUnsubscribeRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }


}
