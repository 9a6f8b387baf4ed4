/*
 * Assembles a RegisterPhonishRequest from dispatchers, an OkHttp request use case, a network
 * reporter, a ResponseTransformer and a RequestFactory, each taken from its own provider. The
 * transformer type is what ReporterFactoryProvider returns, built around a Clock, and the factory
 * type is what ChallengeRequestFactoryProvider returns. get() reads the five providers in field
 * order and builds a new request each time.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class PhoneRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<RegisterPhonishRequest.ResponseTransformer> requestProvider;
    public final Provider<RegisterPhonishRequest.RequestFactory> responseProvider;

    public PhoneRequestFactoryProvider(Provider<CoroutineDispatchers> dispatchers,
                                       Provider<OkHttpRequestUseCase> transport,
                                       Provider<NetworkReporter> reporter,
                                       Provider<RegisterPhonishRequest.ResponseTransformer> reporterFactory,
                                       Provider<RegisterPhonishRequest.RequestFactory> requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // Field and parameter names do not line up: the reporterFactory argument, which is the
        // transformer source, is stored in requestProvider.
        this.requestProvider = reporterFactory;
        // The requestProvider argument, which is the request-factory source, is stored in
        // responseProvider, and get() passes it last.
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
