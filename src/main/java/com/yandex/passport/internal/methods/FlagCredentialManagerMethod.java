/*
 * Shared PinSetupHolder keyed by "flag_credential_manager_for_autologin", with the key handed
 * unchanged to the superclass constructor.
 */
package com.yandex.passport.internal.methods;

import app.security.PinSetupHolder;

public final class FlagCredentialManagerMethod extends PinSetupHolder {
    public static final FlagCredentialManagerMethod INSTANCE = new FlagCredentialManagerMethod("flag_credential_manager_for_autologin");

    public FlagCredentialManagerMethod(Object key) {
        super(key);
    }
}
