/*
 * Shared BaseMethod under "location_id", whose one-argument constructor always supplies kind 2.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class LocationIdKey extends BaseMethod {
    public static final LocationIdKey INSTANCE = new LocationIdKey("location_id");

    public LocationIdKey(String key) {
        super(key, 2);
    }
}
