/*
 * Shared BaseMethod under "device-name", whose one-argument constructor always supplies kind 2.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class DeviceNameKey extends BaseMethod {
    public static final DeviceNameKey INSTANCE = new DeviceNameKey("device-name");

    public DeviceNameKey(String key) {
        super(key, 2);
    }
}
