package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class CookieRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> dispatchers;
    public final s4.a_2<OkHttpRequestUseCase> transport;
    public final s4.a_2<NetworkReporter> reporter;
    public final s4.a_2<SocialRegistrationStartRequest.SocialRegistrationParser> parser;
    public final s4.a_2<SocialRegistrationStartRequest.SocialRegistrationUrlFactory> urlFactory;

    /**
     * The parser is always the shared CookieParserFactory instance; provider4 supplies the URL
     * factory, so only four sources are taken.
     */
    public CookieRequestFactory(s4.a_2 provider, s4.a_2 provider2, s4.a_2 provider3, s4.a_2 provider4) {
        CookieParserFactory cookieParserFactory = CookieParserFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.parser = cookieParserFactory;
        this.urlFactory = provider4;
    }

    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new SocialRegistrationStartRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.parser.get(), this.urlFactory.get());
    }
}
