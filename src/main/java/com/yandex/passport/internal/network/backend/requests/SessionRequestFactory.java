package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class SessionRequestFactory implements s4.a_2 {
    public final s4.a_2<CoroutineDispatchers> dispatchers;
    public final s4.a_2<OkHttpRequestUseCase> transport;
    public final s4.a_2<NetworkReporter> reporter;
    public final s4.a_2<GetTrackPayloadRequest.TrackPayloadParser> parser;
    public final s4.a_2<GetTrackPayloadRequest.TrackPayloadErrorParser> errorParser;
    public final s4.a_2<GetTrackPayloadRequest.TrackPayloadUrlFactory> urlFactory;

    /**
     * Parser and error parser are always the shared SessionParserFactory and SessionErrorFactory
     * instances; provider4 supplies the URL factory.
     */
    public SessionRequestFactory(s4.a_2 provider, s4.a_2 provider2, s4.a_2 provider3, s4.a_2 provider4) {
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
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new GetTrackPayloadRequest(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.parser.get(), this.errorParser.get(), this.urlFactory.get());
    }
}
