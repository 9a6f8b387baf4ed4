/*
 * Shared BaseMethod instance with key "crsf_token" and kind 2, both passed to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class CrsfTokenMethod extends BaseMethod {

    public static final CrsfTokenMethod INSTANCE = new CrsfTokenMethod("crsf_token", 2);

    public CrsfTokenMethod(String key, int kind) {
        super(key, kind);
    }

}
