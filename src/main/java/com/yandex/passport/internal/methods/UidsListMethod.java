/*
 * Shared ParcelableArrayListArg holding Uid elements under key "uids-list", with the key passed
 * straight to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.Uid;

/**
 * A method for {@link Uid} objects.
 */
public final class UidsListMethod extends ParcelableArrayListArg<Uid> {

    public static final UidsListMethod INSTANCE = new UidsListMethod("uids-list");

    public UidsListMethod(String key) {
        super(key);
    }
}
