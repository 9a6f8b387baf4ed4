/*
 * Supplies CheckConnectionMiddleware for injection, building a new instance on every get call;
 * InstanceHolder's static field gives one shared provider, created when the holder is first used.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

public final class SetCurrentAccountHandlerProvider implements javax.inject.Provider<CheckConnectionMiddleware> {

    @Override
    public final CheckConnectionMiddleware get() {
        return new CheckConnectionMiddleware();
    }

    public static final class InstanceHolder {
        public static final SetCurrentAccountHandlerProvider instance = new SetCurrentAccountHandlerProvider();
    }
}
