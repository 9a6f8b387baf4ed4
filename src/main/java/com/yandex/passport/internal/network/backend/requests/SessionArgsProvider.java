/*
 * Nothing is cached between calls, so two get() calls give two distinct factories even when the
 * underlying RequestCreator is shared.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

/**
 * Produces PhoneRequest.RequestFactory. Each get() pairs a fresh RequestCreator and
 * CommonBackendQuery.
 */
public final class SessionArgsProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CommonBackendQuery> config;
    public final javax.inject.Provider<RequestCreator> network;

    /**
     * The first argument, the RequestCreator, is kept as network and the second, the
     * CommonBackendQuery, as config. get() reads them in that order.
     */
    public SessionArgsProvider(javax.inject.Provider<RequestCreator> provider, javax.inject.Provider<CommonBackendQuery> provider2) {
        this.network = provider;
        this.config = provider2;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.network.get();
        CommonBackendQuery commonBackendQuery = this.config.get();
        return new PhoneRequest.RequestFactory(requestCreator, commonBackendQuery);
    }
}
