/*
 * Shared BaseMethod instance with key "from-value-key" and kind 2, both forwarded to the
 * superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class FromValueKeyMethod extends BaseMethod {

    public static final FromValueKeyMethod INSTANCE = new FromValueKeyMethod("from-value-key", 2);

    public FromValueKeyMethod(String key, int kind) {
        super(key, kind);
    }
}
