package com.yandex.passport.internal.methods;

import androidx.lifecycle.z_2;

public final class StashValueKey extends z_2 {
    /**
     * Single shared key, which StashValueMethod always passes as its serializer.
     */
    public static final StashValueKey INSTANCE = new StashValueKey("stash-value");

    public StashValueKey(String key) {
        super(key);
    }
}
