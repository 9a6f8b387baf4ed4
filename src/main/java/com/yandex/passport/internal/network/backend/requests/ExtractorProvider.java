/*
 * Stateless provider that returns a new TokenRequest.TokenHelper on each call.
 * TokenRequestProvider fixes its InstanceHolder instance as the helper source.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ExtractorProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final ExtractorProvider instance = new ExtractorProvider();
    }

    @Override
    public final Object get() {
        return new TokenRequest.TokenHelper();
    }
}
