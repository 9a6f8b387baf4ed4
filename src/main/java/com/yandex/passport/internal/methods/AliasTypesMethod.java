/*
 * Shared ParcelableArrayListArg for AliasType elements under the key "alias_types", passed
 * straight to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.AliasType;

public final class AliasTypesMethod extends ParcelableArrayListArg<AliasType> {

    public static final AliasTypesMethod INSTANCE = new AliasTypesMethod("alias_types");

    public AliasTypesMethod(String key) {
        super(key);
    }
}
