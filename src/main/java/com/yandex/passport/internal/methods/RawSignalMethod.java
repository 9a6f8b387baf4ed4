/*
 * Untyped SerializableMethod, with both constructor arguments passed directly to the superclass.
 */
package com.yandex.passport.internal.methods;

public final class RawSignalMethod extends SerializableMethod {
    public RawSignalMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
