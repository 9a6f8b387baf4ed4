/*
 * Stateless provider that returns a new MagicLinkStatusRequest.ResultTransformer on each call.
 * ChallengeRequestProvider uses its InstanceHolder instance as its result helper.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ChallengeHelperFactory implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final ChallengeHelperFactory instance = new ChallengeHelperFactory();
    }

    @Override
    public final Object get() {
        return new MagicLinkStatusRequest.ResultTransformer();
    }
}
