/*
 * Untyped SerializableMethod that forwards its serializer and value unchanged to the superclass.
 */
package com.yandex.passport.internal.methods;

public final class RawFlagMethod extends SerializableMethod {
    public RawFlagMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
