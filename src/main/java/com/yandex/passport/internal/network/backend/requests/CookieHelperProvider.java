/*
 * Stateless provider that returns a new LoginValidationRequest.ValidationErrorTransformer on each
 * call. CookieRequestProvider wires its InstanceHolder instance in as the helper.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class CookieHelperProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final CookieHelperProvider instance = new CookieHelperProvider();
    }

    @Override
    public final Object get() {
        return new LoginValidationRequest.ValidationErrorTransformer();
    }
}
