/*
 * Supplies a new ClientOrMasterTokenRequest.ClientOrMasterTokenRequestFactoryInterface on each
 * get(), built from the current RequestCreator and CommonBackendQuery. Its output fits the args
 * provider that CookieRequestFactory2 takes.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

public final class CookieHelperArgsProvider implements javax.inject.Provider {
    public final javax.inject.Provider<CommonBackendQuery> config;
    public final javax.inject.Provider<RequestCreator> network;

    /**
     * The RequestCreator is the first argument and the CommonBackendQuery the second, stored as
     * network and config respectively.
     */
    public CookieHelperArgsProvider(javax.inject.Provider<RequestCreator> provider, javax.inject.Provider<CommonBackendQuery> provider2) {
        this.network = provider;
        this.config = provider2;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.network.get();
        CommonBackendQuery commonBackendQuery = this.config.get();
        return new ClientOrMasterTokenRequest.ClientOrMasterTokenRequestFactoryInterface(requestCreator, commonBackendQuery);
    }
}
