/*
 * String-typed SerializableMethod whose serializer is always StashValueKey.INSTANCE.
 */
package com.yandex.passport.internal.methods;

public final class StashValueMethod extends SerializableMethod<String> {
    public StashValueMethod(String value) {
        super(StashValueKey.INSTANCE, value);
    }
}
