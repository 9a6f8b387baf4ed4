/*
 * Shared BaseMethod instance under key "machine-readable-login" with kind 2, both passed to the
 * superclass constructor.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class MachineReadableLoginMethod extends BaseMethod {

    public static final MachineReadableLoginMethod INSTANCE = new MachineReadableLoginMethod("machine-readable-login", 2);

    public MachineReadableLoginMethod(String key, int kind) {
        super(key, kind);
    }
}
