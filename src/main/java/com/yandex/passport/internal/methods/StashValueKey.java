/*
 * Shared BaseMethod under "stash-value", which StashValueMethod uses as its serializer.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class StashValueKey extends BaseMethod {
    public static final StashValueKey INSTANCE = new StashValueKey("stash-value");

    public StashValueKey(String key) {
        super(key, 2);
    }
}
