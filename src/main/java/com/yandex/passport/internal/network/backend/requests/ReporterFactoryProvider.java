/*
 * Wraps a Clock from the injected provider in a new RegisterPhonishRequest.ResponseTransformer on
 * each get() call; that transformer type is what PhoneRequestFactoryProvider takes.
 */
package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.Clock;
import javax.inject.Provider;

public final class ReporterFactoryProvider implements Provider {

    public final Provider<Clock> baseProvider;

    public ReporterFactoryProvider(Provider<Clock> baseProvider) {
        this.baseProvider = baseProvider;
    }


    @Override
    public final Object get() {
        Clock clock = baseProvider.get();
        return new RegisterPhonishRequest.ResponseTransformer(clock);
    }


}
