package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies a PushUnsubscribeRequest.RequestFactory, the type UserInfoRequestFactoryProvider takes.
 * A new factory is built on every get() call from both providers.
 */
public final class RevokeRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public RevokeRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                        a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        return new PushUnsubscribeRequest.RequestFactory(environment, clientCredentials);
    }

}
