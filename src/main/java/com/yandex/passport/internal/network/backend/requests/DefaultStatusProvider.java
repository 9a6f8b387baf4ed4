/*
 * Returns a new MultiStepRequest.Step on each get() call; MultiStepRequestFactoryProvider fixes
 * SingletonHolder's shared instance as its step source.
 */
package com.yandex.passport.internal.network.backend.requests;

import javax.inject.Provider;

public final class DefaultStatusProvider implements Provider {

    @Override
    public final Object get() {
        return new MultiStepRequest.Step();
    }

    public static final class SingletonHolder {
        public static final DefaultStatusProvider INSTANCE = new DefaultStatusProvider();
    }
}
