package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

/**
 * Supplies a GetDeviceCodeRequest from six dependencies. The ResponseTransformer source is fixed
 * to DeviceCodeResponseTransformerProvider's INSTANCE and is not a constructor argument.
 */
public final class ExtendedRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<GetDeviceCodeRequest.ResponseTransformer> holderProvider;
    public final Provider<GetDeviceCodeRequest.AnalyticsResultTransformer> optionsProvider;
    public final Provider<GetDeviceCodeRequest.RequestFactory> responseProvider;

    /**
     * The four raw Provider parameters are stored in four fields. holderFactoryProvider feeds
     * optionsProvider, the AnalyticsResultTransformer source, and requestProvider feeds
     * responseProvider. Their types are checked only by the casts in get().
     */
    public ExtendedRequestFactoryProvider(Provider dispatchers,
                                          Provider transport,
                                          Provider reporter,
                                          Provider holderFactoryProvider,
                                          Provider requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.holderProvider = DeviceCodeResponseTransformerProvider.InstanceHolder.INSTANCE;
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
