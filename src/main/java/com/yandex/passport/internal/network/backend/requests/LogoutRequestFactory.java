package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class LogoutRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> dispatchers;
    public final s4.a_2<OkHttpRequestUseCase> transport;
    public final s4.a_2<NetworkReporter> reporter;
    public final s4.a_2<SuggestedLanguageRequest.SuggestedLanguageRequestFactoryInterface> urlFactory;

    /**
     * All four dependencies come from parameters; provider4 supplies the SuggestedLanguageRequest
     * URL factory.
     */
    public LogoutRequestFactory(s4.a_2<CoroutineDispatchers> provider, s4.a_2<OkHttpRequestUseCase> provider2, s4.a_2<NetworkReporter> provider3, s4.a_2<SuggestedLanguageRequest.SuggestedLanguageRequestFactoryInterface> provider4) {
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.urlFactory = provider4;
    }

    @Override
    public final Object get() {
        return new SuggestedLanguageRequest(this.dispatchers.get(), this.transport.get(), this.reporter.get(), this.urlFactory.get());
    }
}
