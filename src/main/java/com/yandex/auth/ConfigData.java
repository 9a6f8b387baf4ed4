package com.yandex.auth;

import android.os.Bundle;

import com.yandex.passport.internal.Environment;
import com.yandex.passport.internal.entities.PassportFilter;
import com.yandex.passport.internal.properties.LoginProperties;

/**
 * The login configuration older clients passed as plain intent extras, before LoginProperties: the
 * accounts' environment and, for a relogin, the account's login. RouterActivity reads it when the
 * extras carry no LoginProperties.
 */
public final class ConfigData {
    public static final String KEY_ENVIRONMENT = "com.yandex.auth.ENVIRONMENT";
    public static final String KEY_LOGIN = "com.yandex.auth.LOGIN";

    private final Environment environment;
    private final String login;

    private ConfigData(Environment environment, String login) {
        this.environment = environment;
        this.login = login;
    }

    /** The legacy configuration in the extras, or null when they carry none. */
    public static ConfigData from(Bundle extras) {
        if (extras == null || !(extras.containsKey(KEY_ENVIRONMENT) || extras.containsKey(KEY_LOGIN))) {
            return null;
        }
        return new ConfigData(Environment.from(extras.getInt(KEY_ENVIRONMENT, Environment.PRODUCTION.integer)),
                extras.getString(KEY_LOGIN));
    }

    /** Login properties for this configuration; additionOnly goes straight to adding (or re-entering) an account. */
    public LoginProperties toLoginProperties(boolean additionOnly) {
        final LoginProperties.Builder builder = new LoginProperties.Builder();
        builder.setFilter(new PassportFilter.Builder().setPrimaryEnvironment(environment).build());
        builder.login = login;
        builder.isAdditionOnlyRequired = additionOnly;
        return builder.build();
    }
}
