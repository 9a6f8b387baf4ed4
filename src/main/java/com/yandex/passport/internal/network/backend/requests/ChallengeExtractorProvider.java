/*
 * Stateless provider that returns a new PhoneRequest.PhoneHelper on each call.
 * PhoneRequestProvider wires in its single InstanceHolder instance as the helper source.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ChallengeExtractorProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final ChallengeExtractorProvider instance = new ChallengeExtractorProvider();
    }

    @Override
    public final Object get() {
        return new PhoneRequest.PhoneHelper();
    }
}
