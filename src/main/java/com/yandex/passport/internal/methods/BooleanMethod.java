package com.yandex.passport.internal.methods;

/**
 * A method for {@link Boolean} objects.
 */
public final class BooleanMethod extends SerializableMethod<Boolean> {
    /**
     * The serializer and Boolean value are passed through unchanged.
     */
    public BooleanMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
