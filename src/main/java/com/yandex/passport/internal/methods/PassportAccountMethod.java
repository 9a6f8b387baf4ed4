/*
 * Shared RequiredParcelableArg for AccountData under key "passport-account". The key and the true
 * flag go unchanged to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.account.AccountData;

/**
 * A method for {@link AccountData} objects.
 */
public final class PassportAccountMethod extends RequiredParcelableArg<AccountData> {

    public static final PassportAccountMethod INSTANCE = new PassportAccountMethod("passport-account", true);

    public PassportAccountMethod(String key, boolean flag) {
        super(key, flag);
    }
}
