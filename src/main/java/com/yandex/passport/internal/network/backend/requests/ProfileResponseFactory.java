package com.yandex.passport.internal.network.backend.requests;

public final class ProfileResponseFactory implements s4.a_2 {

    public static final class InstanceHolder {
        /**
         * Created once and shared; get() still returns a new response.
         */
        public static final ProfileResponseFactory instance = new ProfileResponseFactory();
    }

    @Override
    public final Object get() {
        return new TrackRequests.ProfileResponse();
    }
}
