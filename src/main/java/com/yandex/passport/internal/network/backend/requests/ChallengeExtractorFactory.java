/*
 * Stateless provider that returns a fresh ClientOrMasterTokenRequest.CookieHelperParams on each
 * call. CookieRequestFactory2 uses its shared InstanceHolder instance as its helper source.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ChallengeExtractorFactory implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final ChallengeExtractorFactory instance = new ChallengeExtractorFactory();
    }

    @Override
    public final Object get() {
        return new ClientOrMasterTokenRequest.CookieHelperParams();
    }
}
