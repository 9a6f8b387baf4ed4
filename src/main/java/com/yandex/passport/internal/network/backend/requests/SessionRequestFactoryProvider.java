/*
 * Builds a GetCodeByMasterTokenRequest from dispatchers, an OkHttp request use case, a network
 * reporter and a request factory. Unlike the other request builders here, the factory source must
 * be a ConfirmRequestFactoryProvider, whose get() makes a new
 * GetCodeByMasterTokenRequest.RequestFactory from a RequestCreator and a CommonBackendQuery. get()
 * reads the four providers in field order and constructs a new request on each call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class SessionRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<GetCodeByMasterTokenRequest.RequestFactory> responseFactoryProvider;

    /**
     * The first three parameters are raw Provider, so their element types are not checked here. A
     * mismatched provider only shows up as a ClassCastException in get().
     */
    public SessionRequestFactoryProvider(Provider dispatchers,
                                         Provider transport,
                                         Provider reporter,
                                         ConfirmRequestFactoryProvider responseFactoryProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // ConfirmRequestFactoryProvider implements raw Provider, so storing it in this generic
        // field is an unchecked conversion, and the cast to the factory type happens when get()
        // assigns its result.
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
