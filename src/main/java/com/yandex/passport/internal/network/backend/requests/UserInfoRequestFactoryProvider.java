package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a PushUnsubscribeRequest. Its RequestFactory type is the one
 * RevokeRequestFactoryProvider builds.
 */
public final class UserInfoRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<PushUnsubscribeRequest.RequestFactory> responseFactoryProvider;

    public UserInfoRequestFactoryProvider(a_2<CoroutineDispatchers> dispatchers,
                                          a_2<OkHttpRequestUseCase> transport,
                                          a_2<NetworkReporter> reporter,
                                          a_2<PushUnsubscribeRequest.RequestFactory> responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.responseFactoryProvider = responseFactoryProvider;
    }

    @Override
    public final Object get() {
        // All four dependencies are fetched on every call in constructor order, and a new request
        // is returned each time. An exception from any provider propagates unchanged.
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        PushUnsubscribeRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        return new PushUnsubscribeRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }


}
