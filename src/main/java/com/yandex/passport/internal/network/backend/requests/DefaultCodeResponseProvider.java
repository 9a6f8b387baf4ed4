package com.yandex.passport.internal.network.backend.requests;

import s4.a_2;

/**
 * Holds no state. Each get() call returns a new GetConfigRequest.ResponseTransformer.
 */
public final class DefaultCodeResponseProvider implements a_2 {

    @Override
    public final Object get() {
        return new GetConfigRequest.ResponseTransformer();
    }

    /**
     * INSTANCE is created when this holder class is first accessed.
     */
    public static final class SingletonHolder {
        public static final DefaultCodeResponseProvider INSTANCE = new DefaultCodeResponseProvider();
    }
}
