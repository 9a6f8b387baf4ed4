/*
 * Produces a CompleteStatusRequest.CompleteStatusRequestFactoryInterface from a RequestCreator and
 * a CommonBackendQuery, both fetched from their providers when get() is called. The type it yields
 * is the one ComplexRequestFactory's paramsProvider expects.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

public final class ClientRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<RequestCreator> networkClientProvider;
    public final javax.inject.Provider<CommonBackendQuery> apiProvider;

    public ClientRequestFactory(javax.inject.Provider<RequestCreator> provider, javax.inject.Provider<CommonBackendQuery> provider2) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        // A new instance is built per call, and nothing is cached here.
        return new CompleteStatusRequest.CompleteStatusRequestFactoryInterface(requestCreator, commonBackendQuery);
    }
}
