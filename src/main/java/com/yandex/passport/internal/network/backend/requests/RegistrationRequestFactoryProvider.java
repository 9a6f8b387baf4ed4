package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies a MultiStepRequest.RequestFactory, matching the factory type
 * MultiStepRequestFactoryProvider consumes. A new factory is created on each get() call from both
 * providers.
 */
public final class RegistrationRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public RegistrationRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                              a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator requestCreator = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        return new MultiStepRequest.RequestFactory(requestCreator, clientCredentials);
    }


}
