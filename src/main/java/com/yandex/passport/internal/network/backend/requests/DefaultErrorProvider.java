/*
 * Returns a new CheckLinkageRequest.Error on each get() call; OAuthRequestFactoryProvider fixes
 * SingletonHolder's shared instance as its error source.
 */
package com.yandex.passport.internal.network.backend.requests;

import javax.inject.Provider;

public final class DefaultErrorProvider implements Provider {

    @Override
    public final Object get() {
        return new CheckLinkageRequest.Error();
    }

    public static final class SingletonHolder {
        public static final DefaultErrorProvider INSTANCE = new DefaultErrorProvider();
    }
}
