/*
 * Stateless provider of AuthCookieRequest error factories, a new one per get().
 */
package com.yandex.passport.internal.network.backend.requests;

public final class LoginErrorFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        /**
         * Shared instance that LoginRequestFactory binds in place of an injected provider.
         */
        public static final LoginErrorFactory instance = new LoginErrorFactory();
    }

    @Override
    public final Object get() {
        return new AuthCookieRequest.AuthCookieErrorFactory();
    }
}
