/*
 * Stateless provider handing out a new GetTrackPayloadRequest.TrackPayloadErrorParser on each
 * get().
 */
package com.yandex.passport.internal.network.backend.requests;

public final class SessionErrorFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        /**
         * Shared instance that SessionRequestFactory binds as its error parser source.
         */
        public static final SessionErrorFactory instance = new SessionErrorFactory();
    }

    @Override
    public final Object get() {
        return new GetTrackPayloadRequest.TrackPayloadErrorParser();
    }
}
