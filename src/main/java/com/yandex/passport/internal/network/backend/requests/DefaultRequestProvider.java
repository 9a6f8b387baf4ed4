/*
 * Returns a new GetCodeByCookieRequest.ResultTransformer on every get() call; SingletonHolder
 * keeps one static instance of this provider.
 */
package com.yandex.passport.internal.network.backend.requests;

import javax.inject.Provider;

public final class DefaultRequestProvider implements Provider {

    @Override
    public final Object get() {
        return new GetCodeByCookieRequest.ResultTransformer();
    }

    public static final class SingletonHolder {
        public static final DefaultRequestProvider INSTANCE = new DefaultRequestProvider();
    }

}
