/*
 * Produces a MultiStepRequest.RequestFactory from a RequestCreator and a CommonBackendQuery, each
 * fetched from its provider when get() runs. That factory type is what
 * MultiStepRequestFactoryProvider takes as its fourth constructor argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class RegistrationRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public RegistrationRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                              Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        // A new factory is made per call, and the providers are read again each time.
        return new MultiStepRequest.RequestFactory(requestCreator, clientCredentials);
    }


}
