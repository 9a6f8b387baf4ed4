/*
 * Produces a GetCodeByCookieRequest.RequestFactory from three providers: a RequestCreator, a
 * CommonBackendQuery and MasterCredentials. It is the only factory builder here that also takes
 * master credentials, and all three providers are read again on each get() call.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.credentials.MasterCredentials;
import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.RequestCreator;
import javax.inject.Provider;

public final class TokenRequestFactoryProvider implements Provider {

    public final Provider<RequestCreator> environmentProvider;
    public final Provider<CommonBackendQuery> clientProvider;
    public final Provider<MasterCredentials> credentialsProvider;

    public TokenRequestFactoryProvider(Provider<RequestCreator> environmentProvider,
                                       Provider<CommonBackendQuery> clientProvider,
                                       Provider<MasterCredentials> credentialsProvider) {
        this.environmentProvider = environmentProvider;
        this.clientProvider = clientProvider;
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public final Object get() {
        RequestCreator environment = environmentProvider.get();
        CommonBackendQuery clientCredentials = clientProvider.get();
        MasterCredentials masterCredentials = credentialsProvider.get();

        // Argument order is creator, query, then credentials, matching the constructor; a new
        // factory is returned every time, so it uses the credentials the provider gives at call
        // time.
        return new GetCodeByCookieRequest.RequestFactory(environment, clientCredentials, masterCredentials);
    }
}
