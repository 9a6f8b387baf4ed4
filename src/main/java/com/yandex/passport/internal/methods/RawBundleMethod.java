/*
 * Untyped SerializableMethod, whose serializer and value go straight to the superclass.
 */
package com.yandex.passport.internal.methods;

public final class RawBundleMethod extends SerializableMethod {
    public RawBundleMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
