/*
 * Creates a CheckLinkageRequest from dispatchers, an OkHttp request use case, a network reporter,
 * a Result, an Error and a RequestFactory. Only four of these sources arrive through the
 * constructor; the Result and Error sources are pinned to the shared instances of
 * DefaultResultProvider and DefaultErrorProvider, each of which makes a new object per call. The
 * RequestFactory element type matches what SmsRequestFactoryProvider returns. get() reads the six
 * providers in field order and passes them on positionally.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;
import javax.inject.Provider;

public final class OAuthRequestFactoryProvider implements Provider {

    public final Provider<CoroutineDispatchers> dispatchers;
    public final Provider<OkHttpRequestUseCase> transport;
    public final Provider<NetworkReporter> reporter;
    public final Provider<CheckLinkageRequest.Result> resultProvider;
    public final Provider<CheckLinkageRequest.Error> errorProvider;
    public final Provider<CheckLinkageRequest.RequestFactory> responseProvider;

    /**
     * These raw Provider parameters are not type-checked here. A mismatched provider fails with a
     * ClassCastException when get() assigns its value.
     */
    public OAuthRequestFactoryProvider(Provider dispatchers,
                                       Provider transport,
                                       Provider reporter,
                                       Provider requestProvider) {
        this.dispatchers = dispatchers;
        this.transport = transport;
        this.reporter = reporter;
        // These two sources cannot be changed through the constructor; replacing them means
        // editing these assignments.
        this.resultProvider = DefaultResultProvider.SingletonHolder.INSTANCE;
        this.errorProvider = DefaultErrorProvider.SingletonHolder.INSTANCE;
        this.responseProvider = requestProvider;
    }


    @Override
    public final Object get() {
        CoroutineDispatchers dispatchers = this.dispatchers.get();
        OkHttpRequestUseCase transport = this.transport.get();
        NetworkReporter reporter = this.reporter.get();
        CheckLinkageRequest.Result resultProvider = this.resultProvider.get();
        CheckLinkageRequest.Error errorProvider = this.errorProvider.get();
        CheckLinkageRequest.RequestFactory responseProvider = this.responseProvider.get();
        // Result precedes Error, matching the order of the CheckLinkageRequest constructor.
        return new CheckLinkageRequest(dispatchers, transport, reporter, resultProvider, errorProvider, responseProvider);
    }


}
