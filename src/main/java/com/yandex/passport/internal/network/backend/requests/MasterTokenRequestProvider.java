/*
 * Builds a DeviceCodeRequest from dispatchers, the OkHttp request use case, the network reporter
 * and a DeviceCodeRequest.MasterTokenRequestArgs. There is no helper or transformer source. Each
 * get() reads the four providers once and constructs a new request.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class MasterTokenRequestProvider implements javax.inject.Provider {
    public final javax.inject.Provider<DeviceCodeRequest.MasterTokenRequestArgs> argsProvider;
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> network;
    public final javax.inject.Provider<NetworkReporter> reporter;

    /**
     * The fourth parameter is the concrete, final PhoneArgsProvider rather than a generic
     * provider, so only that class can supply the args. Its get() builds a fresh
     * MasterTokenRequestArgs from a RequestCreator and a CommonBackendQuery.
     */
    public MasterTokenRequestProvider(javax.inject.Provider<CoroutineDispatchers> provider, javax.inject.Provider<OkHttpRequestUseCase> provider2, javax.inject.Provider<NetworkReporter> provider3, PhoneArgsProvider provider4) {
        this.dispatchers = provider;
        this.network = provider2;
        this.reporter = provider3;
        this.argsProvider = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.network.get();
        NetworkReporter networkReporter = this.reporter.get();
        DeviceCodeRequest.MasterTokenRequestArgs masterTokenRequestArgs = this.argsProvider.get();
        return new DeviceCodeRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, masterTokenRequestArgs);
    }
}
