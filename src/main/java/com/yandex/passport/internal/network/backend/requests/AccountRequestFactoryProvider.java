/*
 * Builds an AuthorizeByPasswordRequest.RequestFactory on demand from two injected providers, one
 * for a RequestCreator and one for a CommonBackendQuery. Each get() call reads both providers
 * again and wraps their values in a new factory object.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class AccountRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public AccountRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                         Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        // A new factory is built on every call and nothing is cached, so repeated get() calls
        // return distinct instances.
        return new AuthorizeByPasswordRequest.RequestFactory(
                environment,
                clientCredentials);
    }


}
