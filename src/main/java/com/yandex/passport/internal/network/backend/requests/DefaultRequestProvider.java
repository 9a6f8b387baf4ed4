package com.yandex.passport.internal.network.backend.requests;

import s4.a_2;

/**
 * Holds no state. Each get() call returns a new GetCodeByCookieRequest.ResultTransformer.
 */
public final class DefaultRequestProvider implements a_2 {

    @Override
    public final Object get() {
        return new GetCodeByCookieRequest.ResultTransformer();
    }

    /**
     * INSTANCE is created when this nested holder class is first accessed.
     */
    public static final class SingletonHolder {
        public static final DefaultRequestProvider INSTANCE = new DefaultRequestProvider();
    }

}
