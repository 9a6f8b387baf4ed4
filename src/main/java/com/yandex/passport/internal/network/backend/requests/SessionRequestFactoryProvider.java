package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a GetCodeByMasterTokenRequest. The factory argument is typed as
 * ConfirmRequestFactoryProvider, which builds GetCodeByMasterTokenRequest.RequestFactory.
 */
public final class SessionRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<GetCodeByMasterTokenRequest.RequestFactory> responseFactoryProvider;

    /**
     * The first three parameters are raw a_2, so their element types are not checked here. A
     * mismatched provider only shows up as a ClassCastException in get().
     */
    public SessionRequestFactoryProvider(a_2 dispatchers,
                                         a_2 transport,
                                         a_2 reporter,
                                         ConfirmRequestFactoryProvider responseFactoryProvider) {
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
        GetCodeByMasterTokenRequest.RequestFactory responseFactoryProvider = this.responseFactoryProvider.get();

        return new GetCodeByMasterTokenRequest(dispatchers, transport, reporter, responseFactoryProvider);
    }


}
