/*
 * Shared PinSetupHolder with key "client-bound", passed straight to the superclass constructor.
 */
package com.yandex.passport.internal.methods;

import app.security.PinSetupHolder;

public final class ClientBoundMethod extends PinSetupHolder {
    public static final ClientBoundMethod INSTANCE = new ClientBoundMethod("client-bound");

    public ClientBoundMethod(Object key) {
        super(key);
    }
}
