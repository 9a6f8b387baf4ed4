package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a GetDeviceCodeRequest from six dependencies. The ResponseTransformer source is fixed
 * to DefaultDeviceCodeResponseProvider's INSTANCE and is not a constructor argument.
 */
public final class ExtendedRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<GetDeviceCodeRequest.ResponseTransformer> holderProvider;
    public final a_2<GetDeviceCodeRequest.AnalyticsResultTransformer> optionsProvider;
    public final a_2<GetDeviceCodeRequest.RequestFactory> responseProvider;

    /**
     * The four raw a_2 parameters are stored in four fields. holderFactoryProvider feeds
     * optionsProvider, the AnalyticsResultTransformer source, and requestProvider feeds
     * responseProvider. Their types are checked only by the casts in get().
     */
    public ExtendedRequestFactoryProvider(a_2 dispatchers,
                                          a_2 transport,
                                          a_2 reporter,
                                          a_2 holderFactoryProvider,
                                          a_2 requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.holderProvider = DefaultDeviceCodeResponseProvider.InstanceHolder.INSTANCE;
        this.optionsProvider = holderFactoryProvider;
        this.responseProvider = requestProvider;
    }


    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        GetDeviceCodeRequest.ResponseTransformer holderProvider = this.holderProvider.get();
        GetDeviceCodeRequest.AnalyticsResultTransformer optionsProvider = this.optionsProvider.get();
        GetDeviceCodeRequest.RequestFactory responseProvider = this.responseProvider.get();
        return new GetDeviceCodeRequest(dispatchers, transport, reporter, holderProvider, optionsProvider, responseProvider);
    }


}
