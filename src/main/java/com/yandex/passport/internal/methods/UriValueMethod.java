/*
 * Uri-typed SerializableMethod, the same in shape as UriResultMethod.
 */
package com.yandex.passport.internal.methods;

import android.net.Uri;

public final class UriValueMethod extends SerializableMethod<Uri> {
    public UriValueMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
