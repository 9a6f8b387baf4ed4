/*
 * Untyped SerializableMethod that hands its serializer and value to the superclass as given.
 */
package com.yandex.passport.internal.methods;

public final class RawValueMethod extends SerializableMethod {
    public RawValueMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
