/*
 * Shared BaseMethod instance with key "debug-json" and kind 2, both passed to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class DebugJsonMethod extends BaseMethod {

    public static final DebugJsonMethod INSTANCE = new DebugJsonMethod("debug-json", 2);

    public DebugJsonMethod(String key, int kind) {
        super(key, kind);
    }

}
