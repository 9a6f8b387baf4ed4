package com.yandex.passport.internal.methods;

import androidx.lifecycle.z_2;

public final class DeviceNameKey extends z_2 {
    /**
     * Single shared key instance for "device-name".
     */
    public static final DeviceNameKey INSTANCE = new DeviceNameKey("device-name");

    public DeviceNameKey(String key) {
        super(key);
    }
}
