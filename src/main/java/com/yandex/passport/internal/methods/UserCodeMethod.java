/*
 * Shared BaseMethod instance under key "user-code" with kind 2, both passed to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class UserCodeMethod extends BaseMethod {

    public static final UserCodeMethod INSTANCE = new UserCodeMethod("user-code", 2);

    public UserCodeMethod(String key, int kind) {
        super(key, kind);
    }

}
