package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import s4.a_2;

/**
 * Supplies a CheckLinkageRequest.RequestFactory, the type OAuthRequestFactoryProvider takes as its
 * injected request source. A new factory is created on every get() call.
 */
public final class SmsRequestFactoryProvider implements a_2 {

    public final a_2<RequestCreator> environmentProvider;
    public final a_2<CommonBackendQuery> clientProvider;

    public SmsRequestFactoryProvider(a_2<RequestCreator> environmentProvider,
                                     a_2<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }


    @Override
    public final Object get() {
        RequestCreator requestCreator = environmentProvider.get();
        CommonBackendQuery client = clientProvider.get();

        return new CheckLinkageRequest.RequestFactory(requestCreator, client);
    }


}
