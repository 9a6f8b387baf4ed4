package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies an AuthorizeByPasswordRequest.RequestFactory. Every get() call builds a new factory
 * from the current values of both providers, and the result is typed Object.
 */
public final class AccountRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public AccountRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                         a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        return new AuthorizeByPasswordRequest.RequestFactory(
                environment,
                clientCredentials);
    }


}
