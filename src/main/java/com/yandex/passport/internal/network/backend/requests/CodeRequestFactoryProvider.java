/*
 * Creates a GetConfigRequest from five parts, three of them shared network dependencies given to
 * the constructor. The ResponseTransformer source is not a parameter: it is fixed to
 * DefaultCodeResponseProvider's shared instance, which makes a new transformer on each get(). The
 * fourth constructor argument supplies the GetConfigRequest.RequestFactory. get() reads all five
 * providers in field order and builds a new request each time.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class CodeRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<GetConfigRequest.ResponseTransformer> holderProvider;
    public final Provider<GetConfigRequest.RequestFactory> responseProvider;

    /**
     * These are raw Provider parameters, so element types are checked only by the casts in get().
     */
    public CodeRequestFactoryProvider(Provider dispatchers,
                                      Provider transport,
                                      Provider reporter,
                                      Provider requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // Pinned to the static singleton, so the transformer source cannot be swapped through the
        // constructor.
        this.holderProvider = DefaultCodeResponseProvider.SingletonHolder.INSTANCE;
        this.responseProvider = requestProvider;
    }


    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        GetConfigRequest.ResponseTransformer holderProvider = this.holderProvider.get();
        GetConfigRequest.RequestFactory responseProvider = this.responseProvider.get();
        // The transformer comes before the factory here, matching the order of the
        // GetConfigRequest constructor.
        return new GetConfigRequest(dispatchers, transport, reporter, holderProvider, responseProvider);
    }


}
