package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

/**
 * Builds a DeviceAuthorizationCommitRequest. Its RequestFactory comes from paramsProvider, the
 * type DeviceAuthorizationCommitRequestFactoryProvider produces.
 */
public final class DeviceAuthorizationCommitRequestProvider implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> coroutineProvider;
    public final s4.a_2<OkHttpRequestUseCase> networkProvider;
    public final s4.a_2<NetworkReporter> reportersProvider;
    public final s4.a_2<DeviceAuthorizationCommitRequest.RequestFactory> paramsProvider;

    public DeviceAuthorizationCommitRequestProvider(s4.a_2<CoroutineDispatchers> provider, s4.a_2<OkHttpRequestUseCase> provider2,
            s4.a_2<NetworkReporter> provider3, s4.a_2<DeviceAuthorizationCommitRequest.RequestFactory> provider4) {
        this.coroutineProvider = provider;
        this.networkProvider = provider2;
        this.reportersProvider = provider3;
        this.paramsProvider = provider4;
    }

    /**
     * Each call fetches the four values in constructor order and returns a new request. Nothing is
     * held between calls.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.coroutineProvider.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.networkProvider.get();
        NetworkReporter networkReporter = this.reportersProvider.get();
        DeviceAuthorizationCommitRequest.RequestFactory requestFactory = this.paramsProvider.get();
        return new DeviceAuthorizationCommitRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, requestFactory);
    }
}
