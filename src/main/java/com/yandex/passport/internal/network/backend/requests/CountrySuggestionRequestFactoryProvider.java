/*
 * Yields a CountrySuggestionRequest.RequestFactory built from a RequestCreator and a
 * CommonBackendQuery that are fetched at call time. Its product is the type
 * ReporterRequestFactory's paramsProvider expects, feeding the second stage that builds the
 * CountrySuggestionRequest itself.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

public final class CountrySuggestionRequestFactoryProvider implements javax.inject.Provider {
    public final javax.inject.Provider<RequestCreator> networkClientProvider;
    public final javax.inject.Provider<CommonBackendQuery> apiProvider;

    public CountrySuggestionRequestFactoryProvider(javax.inject.Provider<RequestCreator> provider, javax.inject.Provider<CommonBackendQuery> provider2) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        // Creator comes first and query second, and each get() returns a separate factory.
        return new CountrySuggestionRequest.RequestFactory(requestCreator, commonBackendQuery);
    }
}
