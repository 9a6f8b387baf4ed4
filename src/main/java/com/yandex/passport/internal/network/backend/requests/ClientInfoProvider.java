/*
 * Stateless provider that returns a new GetBadgesSpecificationRequest.EmptyParams on each call,
 * reachable through its single InstanceHolder instance.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class ClientInfoProvider implements javax.inject.Provider {
    public static final class InstanceHolder {
        public static final ClientInfoProvider instance = new ClientInfoProvider();
    }

    @Override
    public final Object get() {
        return new GetBadgesSpecificationRequest.EmptyParams();
    }
}
