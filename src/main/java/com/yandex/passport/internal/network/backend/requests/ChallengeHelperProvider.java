/*
 * Stateless provider that returns a new ClientOrMasterTokenRequest.CookieExtractor on each call.
 * CookieRequestFactory2 takes its InstanceHolder instance as its extractor source.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ChallengeHelperProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final ChallengeHelperProvider instance = new ChallengeHelperProvider();
    }

    @Override
    public final Object get() {
        return new ClientOrMasterTokenRequest.CookieExtractor();
    }
}
