/*
 * Shared BaseMethod instance under key "master-token" with kind 2, and the constructor forwards
 * both unchanged.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

/**
 * A method for master tokens.
 */
public final class MasterTokenMethod extends BaseMethod {

    public static final MasterTokenMethod INSTANCE = new MasterTokenMethod("master-token", 2);

    public MasterTokenMethod(String key, int kind) {
        super(key, kind);
    }
}
