/*
 * Makes a DispatchedBackendRequest.RequestFactory from a RequestCreator and a CommonBackendQuery,
 * both taken from their providers at get() time. DispatchedBackendRequestProvider takes this
 * factory type in its paramsProvider and builds the request itself in a second stage.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

public final class DispatchedBackendRequestFactoryProvider implements javax.inject.Provider {
    public final javax.inject.Provider<RequestCreator> networkClientProvider;
    public final javax.inject.Provider<CommonBackendQuery> apiProvider;

    public DispatchedBackendRequestFactoryProvider(javax.inject.Provider<RequestCreator> provider, javax.inject.Provider<CommonBackendQuery> provider2) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        // No state is kept between calls, so each call constructs a separate factory.
        return new DispatchedBackendRequest.RequestFactory(requestCreator, commonBackendQuery);
    }
}
