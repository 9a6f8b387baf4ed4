package com.yandex.passport.internal.methods;

import android.net.Uri;

/**
 * A method for {@link Uri} objects.
 */
public final class UriMethod extends RequiredParcelableArg<Uri> {

    /**
     * Built with the key alone, unlike the flag-taking parcelable arguments.
     */
    public static final UriMethod INSTANCE = new UriMethod("uri");

    public UriMethod(String key) {
        super(key);
    }

}
