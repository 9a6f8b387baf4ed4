package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a MultiStepRequest. The Step and Result sources are fixed holder instances. Only the
 * dispatchers, transport, reporter and RequestFactory source are injected.
 */
public final class MultiStepRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<MultiStepRequest.Step> stepProvider;
    public final a_2<MultiStepRequest.Result> resultProvider;
    public final a_2<MultiStepRequest.RequestFactory> responseProvider;

    /**
     * These are raw a_2 parameters, so wrong element types only show up as a ClassCastException
     * inside get().
     */
    public MultiStepRequestFactoryProvider(a_2 dispatchers,
                                           a_2 transport,
                                           a_2 reporter,
                                           a_2 requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // DefaultStatusProvider returns a new MultiStepRequest.Step on each get() call, so
        // requests built here never share a Step.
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
