/*
 * SerializableMethod typed to UpgradeResult, and the serializer and value pass unchanged to the
 * superclass constructor.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.upgrader.UpgradeResult;

/**
 * A method for {@link UpgradeResult} objects.
 */
public final class UpgradeResultMethod extends SerializableMethod<UpgradeResult> {
    public UpgradeResultMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
