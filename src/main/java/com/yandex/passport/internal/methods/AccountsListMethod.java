/*
 * SerializableMethod typed to a list of Uid, built from a serializer and a value that go unchanged
 * to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.Uid;

import java.util.List;

/**
 * A method for {@link Uid} objects.
 */
public final class AccountsListMethod extends SerializableMethod<List<? extends Uid>> {
    public AccountsListMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
