/*
 * Supplies TrackRequests instances from dispatchers, transport, a reporter, a ProfileResponse and
 * a track URL factory. The ProfileResponse source is fixed to ProfileResponseFactory rather than
 * injected.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.network.OkHttpRequestUseCase;
import com.yandex.passport.internal.report.reporters.NetworkReporter;

public final class ProfileRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<CoroutineDispatchers> dispatchers;
    public final javax.inject.Provider<OkHttpRequestUseCase> transport;
    public final javax.inject.Provider<NetworkReporter> reporter;
    public final javax.inject.Provider<TrackRequests.ProfileResponse> responseFactory;
    public final javax.inject.Provider<TrackRequests.TrackUrlFactory> urlFactory;

    /**
     * The four arguments map to dispatchers, transport, reporter and urlFactory in that order, and
     * responseFactory is always the ProfileResponseFactory instance. Raw providers are stored
     * unchecked, so a wrong type shows up only in get().
     */
    public ProfileRequestFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        ProfileResponseFactory profileResponseFactory = ProfileResponseFactory.InstanceHolder.instance;
        this.dispatchers = provider;
        this.transport = provider2;
        this.reporter = provider3;
        this.responseFactory = profileResponseFactory;
        this.urlFactory = provider4;
    }

    @Override
    public final Object get() {
        // Each call builds a new TrackRequests with a new ProfileResponse, and the other
        // dependencies are whatever their providers return now.
        CoroutineDispatchers coroutineDispatchers = this.dispatchers.get();
        OkHttpRequestUseCase okHttpRequestUseCase = this.transport.get();
        NetworkReporter networkReporter = this.reporter.get();
        return new TrackRequests(coroutineDispatchers, okHttpRequestUseCase, networkReporter, this.responseFactory.get(), this.urlFactory.get());
    }
}
