/*
 * Produces a GetCookieByTokenRequest.RequestFactory from a RequestCreator provider and a
 * CommonBackendQuery provider, and both are read on every get() call. The result is the factory
 * type that RefreshRequestFactoryProvider takes as its fourth argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class PasswordRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public PasswordRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                          Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();

        // Nothing is cached: each call wraps the current provider values in a new factory.
        return new GetCookieByTokenRequest.RequestFactory(
                environment,
                clientCredentials);
    }


}
