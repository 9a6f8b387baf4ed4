/*
 * Shared BaseMethod instance under key "url" with kind 2, forwarded to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class UrlIntMethod extends BaseMethod {

    public static final UrlIntMethod INSTANCE = new UrlIntMethod("url", 2);

    public UrlIntMethod(String key, int kind) {
        super(key, kind);
    }

}
