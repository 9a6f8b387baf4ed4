/*
 * Supplies ChallengeFinishMiddleware for injection: each get call builds a fresh instance, while
 * InstanceHolder keeps one shared provider, created when that holder class is first used.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

public final class ChallengeStartHandlerProvider implements javax.inject.Provider<ChallengeFinishMiddleware> {

    @Override
    public final ChallengeFinishMiddleware get() {
        return new ChallengeFinishMiddleware();
    }

    public static final class InstanceHolder {
        public static final ChallengeStartHandlerProvider instance = new ChallengeStartHandlerProvider();
    }
}
