/*
 * String-typed SerializableMethod, the same in shape as StringMethod.
 */
package com.yandex.passport.internal.methods;

public final class TextMethod extends SerializableMethod<String> {
    public TextMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
