/*
 * Shared RequiredParcelableArg for an AuthCookie under key "auth_cookie", created with the flag
 * set to true.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.AuthCookie;

public final class AuthCookieMethod extends RequiredParcelableArg<AuthCookie> {
    public static final AuthCookieMethod INSTANCE = new AuthCookieMethod("auth_cookie", true);

    public AuthCookieMethod(String key, boolean flag) {
        super(key, flag);
    }
}
