/*
 * Builds a GetDeviceCodeRequest.RequestFactory from three injected providers and resolves each one
 * only when get() runs. The constructor just stores the providers, so nothing is fetched before
 * the first get(). Each get() call builds a fresh RequestFactory from whatever the providers
 * return at that moment.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.credentials.MasterCredentials;
import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

public final class ClientCredentialsRequestFactory implements javax.inject.Provider {
    public final javax.inject.Provider<RequestCreator> networkClientProvider;
    public final javax.inject.Provider<CommonBackendQuery> apiProvider;
    public final javax.inject.Provider<MasterCredentials> credentialsProvider;

    public ClientCredentialsRequestFactory(javax.inject.Provider<RequestCreator> provider, javax.inject.Provider<CommonBackendQuery> provider2,
            javax.inject.Provider<MasterCredentials> provider3) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
        this.credentialsProvider = provider3;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        MasterCredentials masterCredentials = this.credentialsProvider.get();
        // Argument order is creator, query, then credentials, the order this RequestFactory
        // constructor takes them in.
        return new GetDeviceCodeRequest.RequestFactory(requestCreator, commonBackendQuery, masterCredentials);
    }
}
