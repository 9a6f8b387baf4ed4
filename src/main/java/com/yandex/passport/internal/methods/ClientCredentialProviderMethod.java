/*
 * Shared RequiredParcelableArg for Credentials under key "client-credential-provider", created
 * with the flag true. The key and flag are forwarded unchanged to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.credentials.Credentials;

/**
 * A method for {@link Credentials} objects.
 */
public final class ClientCredentialProviderMethod extends RequiredParcelableArg<Credentials> {
    public static final ClientCredentialProviderMethod INSTANCE = new ClientCredentialProviderMethod("client-credential-provider", true);

    public ClientCredentialProviderMethod(String key, boolean flag) {
        super(key, flag);
    }
}
