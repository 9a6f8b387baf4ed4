/*
 * Shared RequiredParcelableArg for AuthProperties2 under key "turbo_app_auth_properties".
 * AuthPropertiesMethod carries the same type through a serializer instead of as a parcelable.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.properties.AuthProperties2;

/**
 * A method for {@link AuthProperties2} objects.
 */
public final class TurboAppAuthPropertiesMethod extends RequiredParcelableArg<AuthProperties2> {
    public static final TurboAppAuthPropertiesMethod INSTANCE = new TurboAppAuthPropertiesMethod("turbo_app_auth_properties", true);

    public TurboAppAuthPropertiesMethod(String key, boolean flag) {
        super(key, flag);
    }
}
