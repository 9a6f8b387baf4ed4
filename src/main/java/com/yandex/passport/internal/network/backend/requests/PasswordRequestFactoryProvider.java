package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies a GetCookieByTokenRequest.RequestFactory, the type RefreshRequestFactoryProvider
 * consumes. Each get() call builds a new factory from the current environment and client values.
 */
public final class PasswordRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public PasswordRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                          a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();

        return new GetCookieByTokenRequest.RequestFactory(
                environment,
                clientCredentials);
    }


}
