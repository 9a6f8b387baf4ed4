/*
 * Supplies SocialRegistrationStartRequest instances wired with dispatchers, transport, a reporter,
 * a parser and a URL factory. The parser source is fixed to the shared CookieParserFactory rather
 * than injected.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class CookieRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<SocialRegistrationStartRequest.SocialRegistrationParser> parser;
    public final javax.inject.Provider<SocialRegistrationStartRequest.SocialRegistrationUrlFactory> urlFactory;

    /**
     * Only four providers come in, and the fourth one feeds urlFactory while the parser always
     * comes from CookieParserFactory. The raw parameters are stored unchecked, so a provider of
     * the wrong type fails with ClassCastException in get(), not here.
     */
    public CookieRequestFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        CookieParserFactory cookieParserFactory = CookieParserFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.parser = cookieParserFactory;
        this.urlFactory = provider4;
    }

    @Override
    public final Object get() {
        // Every call builds a fresh request with a fresh parser, since CookieParserFactory returns
        // a new parser each time.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new SocialRegistrationStartRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.parser.get(), this.urlFactory.get());
    }
}
