/*
 * SerializableMethod typed to Uri, forwarding its serializer and value unchanged.
 */
package com.yandex.passport.internal.methods;

import android.net.Uri;

public final class UriResultMethod extends SerializableMethod<Uri> {
    public UriResultMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
