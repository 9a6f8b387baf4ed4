/*
 * Shared PinSetupHolder keyed by "accepted-or-declined", and the constructor passes the key
 * straight to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.security.PinSetupHolder;

public final class AcceptedOrDeclinedMethod extends PinSetupHolder {
    public static final AcceptedOrDeclinedMethod INSTANCE = new AcceptedOrDeclinedMethod("accepted-or-declined");

    public AcceptedOrDeclinedMethod(Object key) {
        super(key);
    }
}
