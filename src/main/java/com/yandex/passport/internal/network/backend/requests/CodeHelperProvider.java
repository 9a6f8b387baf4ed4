/*
 * Stateless provider that returns a new LoginSuggestionsRequest.SuggestionsTransformer on each
 * call. CodeRequestProvider fixes its InstanceHolder instance as the transformer source.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class CodeHelperProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final CodeHelperProvider instance = new CodeHelperProvider();
    }

    @Override
    public final Object get() {
        return new LoginSuggestionsRequest.SuggestionsTransformer();
    }
}
