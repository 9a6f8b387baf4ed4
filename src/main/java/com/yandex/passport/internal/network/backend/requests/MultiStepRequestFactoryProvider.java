/*
 * Builds a MultiStepRequest from six parts: dispatchers, an OkHttp request use case and a network
 * reporter given to the constructor, a Step and a Result from fixed static providers, and a
 * RequestFactory from the constructor's fourth argument. The Step source is
 * DefaultStatusProvider's shared instance, which yields a new Step on each call, and the Result
 * source is DefaultMultiStepResultProvider's holder instance. Every get() reads all six providers
 * in field order and builds a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class MultiStepRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<MultiStepRequest.Step> stepProvider;
    public final Provider<MultiStepRequest.Result> resultProvider;
    public final Provider<MultiStepRequest.RequestFactory> responseProvider;

    /**
     * These are raw Provider parameters, so wrong element types only show up as a ClassCastException
     * inside get().
     */
    public MultiStepRequestFactoryProvider(Provider dispatchers,
                                           Provider transport,
                                           Provider reporter,
                                           Provider requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // Both fixed sources are set here rather than passed in, which is why the constructor
        // takes four providers while the request needs six.
        this.stepProvider = DefaultStatusProvider.SingletonHolder.INSTANCE;
        this.resultProvider = DefaultMultiStepResultProvider.InstanceHolder.INSTANCE;
        this.responseProvider = requestProvider;
    }


    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        MultiStepRequest.Step stepProvider = this.stepProvider.get();
        MultiStepRequest.Result resultProvider = this.resultProvider.get();
        MultiStepRequest.RequestFactory responseProvider = this.responseProvider.get();
        return new MultiStepRequest(dispatchers, transport, reporter, stepProvider, resultProvider, responseProvider);
    }


}
