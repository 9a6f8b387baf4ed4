/*
 * SerializableMethod typed to a kotlin Pair of two Uid values, with both arguments forwarded
 * unchanged.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.Uid;

import kotlin.Pair;

public final class TokenPairMethod extends SerializableMethod<Pair<? extends Uid, ? extends Uid>> {
    public TokenPairMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
