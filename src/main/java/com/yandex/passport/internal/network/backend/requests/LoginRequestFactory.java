package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class LoginRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> dispatchers;
    public final s4.a_2<OkHttpRequestUseCase> transport;
    public final s4.a_2<NetworkReporter> reporter;
    public final s4.a_2<AuthCookieRequest.AuthCookieErrorFactory> errorFactory;
    public final s4.a_2<AuthCookieRequest.ExperimentsRequestFactoryInterface> experimentsFactory;

    /**
     * The error factory is always the shared LoginErrorFactory instance; provider4 supplies the
     * experiments factory, so only four sources are taken.
     */
    public LoginRequestFactory(s4.a_2 provider, s4.a_2 provider2, s4.a_2 provider3, s4.a_2 provider4) {
        LoginErrorFactory loginErrorFactory = LoginErrorFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.errorFactory = loginErrorFactory;
        this.experimentsFactory = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new AuthCookieRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.errorFactory.get(), this.experimentsFactory.get());
    }
}
