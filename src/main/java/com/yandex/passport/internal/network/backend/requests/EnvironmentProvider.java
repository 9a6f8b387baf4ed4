/*
 * Wraps a Clock provider and returns a new TokenRequest.ResponseTransformer2 holding the Clock
 * obtained on that call. TokenRequestProvider takes a provider of this transformer type.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.Clock;

public final class EnvironmentProvider implements javax.inject.Provider {
    public final javax.inject.Provider<Clock> environment;

    public EnvironmentProvider(javax.inject.Provider<Clock> provider) {
        this.environment = provider;
    }

    @Override
    public final Object get() {
        Clock clock = this.environment.get();
        return new TokenRequest.ResponseTransformer2(clock);
    }
}
