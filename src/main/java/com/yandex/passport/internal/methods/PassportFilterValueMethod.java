/*
 * SerializableMethod typed to PassportFilter, built from a serializer and a value forwarded to the
 * superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.PassportFilter;

public final class PassportFilterValueMethod extends SerializableMethod<PassportFilter> {
    public PassportFilterValueMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
