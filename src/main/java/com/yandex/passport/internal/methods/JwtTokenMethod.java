/*
 * Shared RequiredParcelableArg for a JwtToken under key "jwt_token", created with the flag true.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.JwtToken;

public final class JwtTokenMethod extends RequiredParcelableArg<JwtToken> {
    public static final JwtTokenMethod INSTANCE = new JwtTokenMethod("jwt_token", true);

    public JwtTokenMethod(String key, boolean flag) {
        super(key, flag);
    }
}
