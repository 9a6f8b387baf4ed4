/*
 * SerializableMethod typed to AuthProperties2, and the serializer and value go unchanged to the
 * superclass constructor.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.properties.AuthProperties2;

/**
 * A method for {@link AuthProperties2} objects.
 */
public final class AuthPropertiesMethod extends SerializableMethod<AuthProperties2> {
    public AuthPropertiesMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
