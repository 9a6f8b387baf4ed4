/*
 * Shared BaseMethod instance under key "oauth-token" with kind 2, and the constructor forwards
 * both unchanged.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

/**
 * A method for oauth tokens.
 */
public final class OauthTokenMethod extends BaseMethod {

    public static final OauthTokenMethod INSTANCE = new OauthTokenMethod("oauth-token", 2);

    public OauthTokenMethod(String key, int kind) {
        super(key, kind);
    }

}
