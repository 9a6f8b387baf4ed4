package com.yandex.passport.internal.methods;

import android.net.Uri;

/**
 * A method for {@link Uri} objects.
 */
public final class UrlMethod extends RequiredParcelableArg<Uri> {

    /**
     * Uses the same "url" key name as UrlIntMethod.
     */
    public static final UrlMethod INSTANCE = new UrlMethod("url");

    public UrlMethod(String key) {
        super(key);
    }

}
