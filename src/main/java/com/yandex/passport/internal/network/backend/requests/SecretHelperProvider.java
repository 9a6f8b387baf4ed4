/*
 * Stateless provider that returns a new GetChildCodeByUidParentRequest.SessionHelper on each call.
 * SessionRequestProvider wires its InstanceHolder instance in as the helper.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class SecretHelperProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final SecretHelperProvider instance = new SecretHelperProvider();
    }

    @Override
    public final Object get() {
        return new GetChildCodeByUidParentRequest.SessionHelper();
    }
}
