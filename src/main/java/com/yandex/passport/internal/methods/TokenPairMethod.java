package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.Uid;

import t4.h_2;

/**
 * The value pairs two Uid subtypes. The serializer and value are passed through unchanged.
 */
public final class TokenPairMethod extends SerializableMethod<h_2<? extends Uid, ? extends Uid>> {
    public TokenPairMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
