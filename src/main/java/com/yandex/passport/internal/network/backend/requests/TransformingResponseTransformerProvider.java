/*
 * Returns a new TransformingBackendRequest.ResponseTransformer on each get(). The class has no
 * fields, so the one InstanceHolder.INSTANCE, created lazily, can be shared by every caller.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class TransformingResponseTransformerProvider implements javax.inject.Provider {
    @Override
    public final Object get() {
        return new TransformingBackendRequest.ResponseTransformer();
    }

    public static final class InstanceHolder {
        public static final TransformingResponseTransformerProvider INSTANCE = new TransformingResponseTransformerProvider();
    }
}
