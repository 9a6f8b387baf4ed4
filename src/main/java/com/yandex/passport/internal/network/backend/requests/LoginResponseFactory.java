/*
 * Supplies a new AuthCookieRequest.ExperimentsRequestFactoryInterface on each get(), built from
 * the network environment and the common backend query.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.NetworkEnvironment;

public final class LoginResponseFactory implements javax.inject.Provider {
    /**
     * Read on every get(). It supplies the built object's first argument, and the query supplies
     * its second.
     */
    public final javax.inject.Provider<NetworkEnvironment> environment;
    public final javax.inject.Provider<CommonBackendQuery> query;

    public LoginResponseFactory(javax.inject.Provider<NetworkEnvironment> provider, javax.inject.Provider<CommonBackendQuery> provider2) {
        this.environment = provider;
        this.query = provider2;
    }

    @Override
    public final Object get() {
        return new AuthCookieRequest.ExperimentsRequestFactoryInterface(this.environment.get(), this.query.get());
    }
}
