/*
 * Builds a PushSubscribeRequest.RequestFactory from a RequestCreator and a CommonBackendQuery,
 * each taken from its own provider when get() runs. Its result is the factory type that
 * AuthRequestFactoryProvider needs as its fourth argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class LoginRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public LoginRequestFactoryProvider(Provider<RequestCreator> requestCreator,
                                       Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = requestCreator;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        // The factory is held in a local only to be returned, and a new one is made on every call.
        PushSubscribeRequest.RequestFactory requestFactory = new PushSubscribeRequest.RequestFactory(
                environment,
                clientCredentials
        );

        return requestFactory;
    }


}
