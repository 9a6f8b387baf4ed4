package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;

/**
 * Despite the name, this supplies CompleteStatusRequest.CompleteStatusRequestFactoryInterface, the
 * type ComplexRequestFactory reads through paramsProvider.
 */
public final class ClientRequestFactory implements s4.a_2 {
    public final s4.a_2<RequestCreator> networkClientProvider;
    public final s4.a_2<CommonBackendQuery> apiProvider;

    public ClientRequestFactory(s4.a_2<RequestCreator> provider, s4.a_2<CommonBackendQuery> provider2) {
        this.networkClientProvider = provider;
        this.apiProvider = provider2;
    }

    /**
     * A new instance on every call.
     */
    @Override
    public final Object get() {
        RequestCreator requestCreator = this.networkClientProvider.get();
        CommonBackendQuery commonBackendQuery = this.apiProvider.get();
        return new CompleteStatusRequest.CompleteStatusRequestFactoryInterface(requestCreator, commonBackendQuery);
    }
}
