/*
 * Stateless provider handing out a new GetTrackPayloadRequest.TrackPayloadParser on each get().
 */
package com.yandex.passport.internal.network.backend.requests;

public final class SessionParserFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        /**
         * Shared instance that SessionRequestFactory binds as its payload parser source.
         */
        public static final SessionParserFactory instance = new SessionParserFactory();
    }

    @Override
    public final Object get() {
        return new GetTrackPayloadRequest.TrackPayloadParser();
    }
}
