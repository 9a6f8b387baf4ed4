/*
 * Produces a GetCodeByMasterTokenRequest.RequestFactory from a RequestCreator provider and a
 * CommonBackendQuery provider. SessionRequestFactoryProvider takes an instance of this class
 * directly as its factory source, so what this get() returns is what each
 * GetCodeByMasterTokenRequest built there receives.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class ConfirmRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public ConfirmRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                         Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();

        // Both providers are read again on every call, so a new factory is built each time.
        return new GetCodeByMasterTokenRequest.RequestFactory(environment, clientCredentials);
    }

}
