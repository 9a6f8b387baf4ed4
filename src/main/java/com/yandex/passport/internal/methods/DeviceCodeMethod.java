/*
 * Shared RequiredParcelableArg for a DeviceCode under key "device-code", the same key string
 * DeviceCodeValueMethod uses.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.DeviceCode;

public final class DeviceCodeMethod extends RequiredParcelableArg<DeviceCode> {
    public static final DeviceCodeMethod INSTANCE = new DeviceCodeMethod("device-code", true);

    public DeviceCodeMethod(String key, boolean flag) {
        super(key, flag);
    }
}
