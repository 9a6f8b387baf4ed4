/*
 * Shared BaseMethod instance with key "account-name" and kind 2, both passed to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class AccountNameMethod extends BaseMethod {

    public static final AccountNameMethod INSTANCE = new AccountNameMethod("account-name", 2);

    public AccountNameMethod(String key, int kind) {
        super(key, kind);
    }

}
