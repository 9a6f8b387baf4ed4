/*
 * Stateless provider handing out a new TrackRequests.ProfileResponse on each get().
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ProfileResponseFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        /**
         * Shared instance that ProfileRequestFactory binds in place of an injected provider.
         */
        public static final ProfileResponseFactory instance = new ProfileResponseFactory();
    }

    @Override
    public final Object get() {
        return new TrackRequests.ProfileResponse();
    }
}
