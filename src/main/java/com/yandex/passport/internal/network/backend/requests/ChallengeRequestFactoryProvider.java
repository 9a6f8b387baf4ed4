/*
 * Produces a RegisterPhonishRequest.RequestFactory from a RequestCreator and a CommonBackendQuery,
 * each fetched from its own provider on every get() call. Its result type is the factory element
 * that PhoneRequestFactoryProvider takes as its last constructor argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class ChallengeRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public ChallengeRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                           Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }


    @Override
    public final Object get() {
        RequestCreator requestCreator = environmentProvider.get();
        CommonBackendQuery client = clientProvider.get();

        // Each call returns a new factory, and no instance is kept between calls.
        return new RegisterPhonishRequest.RequestFactory(requestCreator, client);
    }


}
