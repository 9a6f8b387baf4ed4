/*
 * Supplies GetTrackPayloadRequest instances from dispatchers, transport, a reporter, a payload
 * parser, an error parser and a URL factory. Both parsers come from fixed shared providers, so
 * only four dependencies are injected.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class SessionRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<GetTrackPayloadRequest.TrackPayloadParser> parser;
    public final javax.inject.Provider<GetTrackPayloadRequest.TrackPayloadErrorParser> errorParser;
    public final javax.inject.Provider<GetTrackPayloadRequest.TrackPayloadUrlFactory> urlFactory;

    /**
     * The four arguments map to dispatchers, transport, reporter and urlFactory in that order.
     * parser and errorParser are always the SessionParserFactory and SessionErrorFactory
     * instances. Raw providers are stored unchecked, so a wrong type fails with ClassCastException
     * only in get().
     */
    public SessionRequestFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        SessionParserFactory sessionParserFactory = SessionParserFactory.InstanceHolder.instance;
        SessionErrorFactory sessionErrorFactory = SessionErrorFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.parser = sessionParserFactory;
        this.errorParser = sessionErrorFactory;
        this.urlFactory = provider4;
    }

    @Override
    public final Object get() {
        // Each call builds a new request with new parser and error parser objects and reads every
        // provider once, so no request shares its parsers with another.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new GetTrackPayloadRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.parser.get(), this.errorParser.get(), this.urlFactory.get());
    }
}
