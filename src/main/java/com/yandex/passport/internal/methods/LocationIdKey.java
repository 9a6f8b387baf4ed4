package com.yandex.passport.internal.methods;

import androidx.lifecycle.z_2;

public final class LocationIdKey extends z_2 {
    /**
     * The key uses an underscore, unlike the hyphenated keys nearby.
     */
    public static final LocationIdKey INSTANCE = new LocationIdKey("location_id");

    public LocationIdKey(String key) {
        super(key);
    }
}
