package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a RegisterPhonishRequest. The ResponseTransformer source (the type
 * ReporterFactoryProvider builds) and the RequestFactory source (the type
 * ChallengeRequestFactoryProvider builds) are both injected.
 */
public final class PhoneRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    /**
     * This field holds the ResponseTransformer source, and responseProvider holds the
     * RequestFactory source. The constructor takes the transformer first and the factory second.
     */
    public final a_2<RegisterPhonishRequest.ResponseTransformer> requestProvider;
    public final a_2<RegisterPhonishRequest.RequestFactory> responseProvider;

    public PhoneRequestFactoryProvider(a_2<CoroutineDispatchers> dispatchers,
                                       a_2<OkHttpRequestUseCase> transport,
                                       a_2<NetworkReporter> reporter,
                                       a_2<RegisterPhonishRequest.ResponseTransformer> reporterFactory,
                                       a_2<RegisterPhonishRequest.RequestFactory> requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.requestProvider = reporterFactory;
        this.responseProvider = requestProvider;
    }


    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        RegisterPhonishRequest.ResponseTransformer requestProvider = this.requestProvider.get();
        RegisterPhonishRequest.RequestFactory responseProvider = this.responseProvider.get();
        return new RegisterPhonishRequest(dispatchers, transport, reporter, requestProvider, responseProvider);
    }


}
