/*
 * Returns a new CheckLinkageRequest.Result on each get() call; OAuthRequestFactoryProvider fixes
 * SingletonHolder's shared instance as its result source.
 */
package com.yandex.passport.internal.network.backend.requests;

import javax.inject.Provider;

public final class DefaultResultProvider implements Provider {

    @Override
    public final Object get() {
        return new CheckLinkageRequest.Result();
    }

    public static final class SingletonHolder {
        public static final DefaultResultProvider INSTANCE = new DefaultResultProvider();
    }
}
