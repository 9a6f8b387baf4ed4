/*
 * Supplies a new GetConfigRequest.ResponseTransformer on every get() call;
 * CodeRequestFactoryProvider uses the single shared provider instance kept in SingletonHolder.
 */
package com.yandex.passport.internal.network.backend.requests;

import javax.inject.Provider;

public final class DefaultCodeResponseProvider implements Provider {

    @Override
    public final Object get() {
        return new GetConfigRequest.ResponseTransformer();
    }

    public static final class SingletonHolder {
        public static final DefaultCodeResponseProvider INSTANCE = new DefaultCodeResponseProvider();
    }
}
