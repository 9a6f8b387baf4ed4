package com.yandex.passport.internal.network.backend.requests;

import com.yandex.passport.common.Clock;
import s4.a_2;

/**
 * Supplies a RegisterPhonishRequest.ResponseTransformer tied to the Clock resolved at each get()
 * call. Each call returns a new transformer.
 */
public final class ReporterFactoryProvider implements a_2 {

    public final a_2<Clock> baseProvider;

    public ReporterFactoryProvider(a_2<Clock> baseProvider) {
        this.baseProvider = baseProvider;
    }


    @Override
    public final Object get() {
        Clock clock = baseProvider.get();
        return new RegisterPhonishRequest.ResponseTransformer(clock);
    }


}
