/*
 * SerializableMethod typed to String, with both arguments passed straight to the superclass.
 */
package com.yandex.passport.internal.methods;

public final class StringMethod extends SerializableMethod<String> {
    public StringMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
