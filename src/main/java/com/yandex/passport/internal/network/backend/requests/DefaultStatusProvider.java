package com.yandex.passport.internal.network.backend.requests;

import s4.a_2;

/**
 * MultiStepRequestFactoryProvider uses this through its holder. Each get() call returns a new
 * MultiStepRequest.Step.
 */
public final class DefaultStatusProvider implements a_2 {

    @Override
    public final Object get() {
        return new MultiStepRequest.Step();
    }

    public static final class SingletonHolder {
        public static final DefaultStatusProvider INSTANCE = new DefaultStatusProvider();
    }
}
