/*
 * Stateless provider that returns a new GetDeviceCodeRequest.ResponseTransformer per get().
 * InstanceHolder lazily creates its single shared instance when that instance is first accessed.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class DeviceCodeResponseTransformerProvider implements javax.inject.Provider {
    @Override
    public final Object get() {
        return new GetDeviceCodeRequest.ResponseTransformer();
    }

    public static final class InstanceHolder {
        public static final DeviceCodeResponseTransformerProvider INSTANCE = new DeviceCodeResponseTransformerProvider();
    }
}
