/*
 * Produces a CheckLinkageRequest.RequestFactory from a RequestCreator and a CommonBackendQuery,
 * each fetched from its provider at get() time. That factory type is what
 * OAuthRequestFactoryProvider takes as its fourth constructor argument.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class SmsRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;

    public SmsRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                     Provider<CommonBackendQuery> clientProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
    }


    @Override
    public final Object get() {
        RequestCreator requestCreator = environmentProvider.get();
        CommonBackendQuery client = clientProvider.get();

        // Each call makes a separate factory instance, and no state is kept between calls.
        return new CheckLinkageRequest.RequestFactory(requestCreator, client);
    }


}
