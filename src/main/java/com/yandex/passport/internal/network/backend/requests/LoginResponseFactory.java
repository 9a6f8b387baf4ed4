package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.internal.network.CommonBackendQuery;
import com.yandex.passport.internal.network.NetworkEnvironment;

public final class LoginResponseFactory implements s4.a_2 {
    public final s4.a_2<NetworkEnvironment> environment;
    public final s4.a_2<CommonBackendQuery> query;

    public LoginResponseFactory(s4.a_2<NetworkEnvironment> provider, s4.a_2<CommonBackendQuery> provider2) {
        this.environment = provider;
        this.query = provider2;
    }

    @Override
    public final Object get() {
        return new AuthCookieRequest.ExperimentsRequestFactoryInterface(this.environment.get(), this.query.get());
    }
}
