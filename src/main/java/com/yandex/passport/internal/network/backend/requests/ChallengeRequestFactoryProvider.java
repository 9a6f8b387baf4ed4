package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies a RegisterPhonishRequest.RequestFactory, matching the factory type
 * PhoneRequestFactoryProvider consumes. Both dependencies are resolved and a new factory is built
 * on every get() call.
 */
public final class ChallengeRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public ChallengeRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                           a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }


    @Override
    public final Object get() {
        RequestCreator requestCreator = environmentProvider.get();
        CommonBackendQuery client = clientProvider.get();

        return new RegisterPhonishRequest.RequestFactory(requestCreator, client);
    }


}
