/*
 * Produces a PushUnsubscribeRequest.RequestFactory from a RequestCreator and a CommonBackendQuery,
 * each read from its provider on every get() call. The result is the factory type that
 * UserInfoRequestFactoryProvider takes as its fourth argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class RevokeRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public RevokeRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                        Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        // Nothing is cached, so each call yields a separate factory.
        return new PushUnsubscribeRequest.RequestFactory(environment, clientCredentials);
    }

}
