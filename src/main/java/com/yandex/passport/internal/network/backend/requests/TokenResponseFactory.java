/*
 * Stateless provider handing out a new RegistrationSmsRequest.RegistrationSmsResponse on each
 * get().
 */
package com.yandex.passport.internal.network.backend.requests;

public final class TokenResponseFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        /**
         * Shared instance that TokenRequestFactory binds in place of an injected provider.
         */
        public static final TokenResponseFactory instance = new TokenResponseFactory();
    }

    @Override
    public final Object get() {
        return new RegistrationSmsRequest.RegistrationSmsResponse();
    }
}
