/*
 * Produces an AuthorizeByXTokenRequest.RequestFactory from a RequestCreator and a
 * CommonBackendQuery, each fetched from its provider on every get() call.
 * ProbeRequestFactoryProvider takes this factory type as its fourth argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class TrackRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public TrackRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                       Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();

        // A new factory is built per call, and nothing is cached.
        return new AuthorizeByXTokenRequest.RequestFactory(
                environment,
                clientCredentials);
    }

}
