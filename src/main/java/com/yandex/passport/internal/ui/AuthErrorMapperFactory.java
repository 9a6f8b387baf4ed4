package com.yandex.passport.internal.ui;

import javax.inject.Provider;

/**
 * Gives a new AuthErrorMapper on each get(); the one shared instance serves every caller.
 */
public final class AuthErrorMapperFactory implements Provider<AuthErrorMapper> {
    @Override
    public AuthErrorMapper get() {
        return new AuthErrorMapper();
    }

    public static final class InstanceHolder {
        public static final AuthErrorMapperFactory INSTANCE = new AuthErrorMapperFactory();
    }
}
