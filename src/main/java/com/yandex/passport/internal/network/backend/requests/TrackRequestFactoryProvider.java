package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies an AuthorizeByXTokenRequest.RequestFactory, the type ProbeRequestFactoryProvider
 * consumes. Each get() call creates a new factory from the current environment and client values.
 */
public final class TrackRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public TrackRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                       a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();

        return new AuthorizeByXTokenRequest.RequestFactory(
                environment,
                clientCredentials);
    }

}
