package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import s4.a_2;

/**
 * Supplies a CheckLinkageRequest. The Result and Error sources are fixed to DefaultResultProvider
 * and DefaultErrorProvider. Only the dispatchers, transport, reporter and request factory are
 * injected.
 */
public final class OAuthRequestFactoryProvider implements a_2 {

    public final a_2<CoroutineDispatchers> dispatchers;
    public final a_2<OkHttpRequestUseCase> transport;
    public final a_2<NetworkReporter> reporter;
    public final a_2<CheckLinkageRequest.Result> resultProvider;
    public final a_2<CheckLinkageRequest.Error> errorProvider;
    public final a_2<CheckLinkageRequest.RequestFactory> responseProvider;

    /**
     * These raw a_2 parameters are not type-checked here. A mismatched provider fails with a
     * ClassCastException when get() assigns its value.
     */
    public OAuthRequestFactoryProvider(a_2 dispatchers,
                                       a_2 transport,
                                       a_2 reporter,
                                       a_2 requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        this.resultProvider = DefaultResultProvider.SingletonHolder.INSTANCE;
        this.errorProvider = DefaultErrorProvider.SingletonHolder.INSTANCE;
        this.responseProvider = requestProvider;
    }


    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        // Each call receives a new Result and a new Error from those default providers.
        CheckLinkageRequest.Result resultProvider = this.resultProvider.get();
        CheckLinkageRequest.Error errorProvider = this.errorProvider.get();
        CheckLinkageRequest.RequestFactory responseProvider = this.responseProvider.get();
        return new CheckLinkageRequest(dispatchers, transport, reporter, resultProvider, errorProvider, responseProvider);
    }


}
