package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.credentials.MasterCredentials;
import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

/**
 * Produces a GetDeviceCodeRequest.RequestFactory, not a request, despite sitting beside the
 * request builders.
 */
public final class ClientCredentialsRequestFactory implements s4.a_2 {
    public final s4.a_2<RequestCreator> networkClientProvider;
    public final s4.a_2<CommonBackendQuery> apiProvider;
    public final s4.a_2<MasterCredentials> credentialsProvider;

    public ClientCredentialsRequestFactory(s4.a_2<RequestCreator> provider, s4.a_2<CommonBackendQuery> provider2,
            s4.a_2<MasterCredentials> provider3) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
        this.credentialsProvider = provider3;
    }

    /**
     * Each call yields a new RequestFactory built from whatever the three fields supply at that
     * moment.
     */
    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        MasterCredentials masterCredentials = this.credentialsProvider.get();
        return new GetDeviceCodeRequest.RequestFactory(requestCreator, commonBackendQuery, masterCredentials);
    }
}
