/*
 * Returns a new SmsCodeSendingRequest.ResponseTransformer per get(). The single INSTANCE, created
 * lazily through InstanceHolder, is what SmsCodeSendingRequestProvider installs as its transformer
 * provider.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class SmsCodeSendingResponseTransformerProvider implements javax.inject.Provider {
    @Override
    public final Object get() {
        return new SmsCodeSendingRequest.ResponseTransformer();
    }

    public static final class InstanceHolder {
        public static final SmsCodeSendingResponseTransformerProvider INSTANCE = new SmsCodeSendingResponseTransformerProvider();
    }
}
