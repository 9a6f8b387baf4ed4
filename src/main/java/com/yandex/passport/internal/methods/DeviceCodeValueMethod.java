/*
 * Shared BaseMethod with key "device-code" and kind 2, the same key string DeviceCodeMethod uses.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class DeviceCodeValueMethod extends BaseMethod {

    public static final DeviceCodeValueMethod INSTANCE = new DeviceCodeValueMethod("device-code", 2);

    public DeviceCodeValueMethod(String key, int kind) {
        super(key, kind);
    }

}
