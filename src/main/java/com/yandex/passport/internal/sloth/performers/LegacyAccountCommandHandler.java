/*
 * Answers a login command with serialized master credentials for an environment chosen from the
 * command's login. With no Properties it returns an empty success. Otherwise it picks a team,
 * testing or production environment and wraps a LoginInfoRequest built from those credentials in a
 * JSON command. It never suspends and returns its result directly.
 */
package com.yandex.passport.internal.sloth.performers;

import android.text.TextUtils;

import com.yandex.auth.LegacyAccountType;
import com.yandex.passport.internal.Environment;
import com.yandex.passport.internal.credentials.MasterCredentials;
import com.yandex.passport.internal.network.requester.LoginInfoRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.sloth.command.CommandEmpty;
import com.yandex.passport.sloth.command.CommandHandler;
import com.yandex.passport.sloth.command.JsonCommand;
import com.yandex.passport.sloth.command.data.LoginCommandData;
import com.yandex.passport.sloth.data.SlothParams;

import kotlin.coroutines.Continuation;
import result.CommandResult;

public final class LegacyAccountCommandHandler implements CommandHandler<LoginCommandData> {
    public final Properties properties;

    public LegacyAccountCommandHandler(Properties properties) {
        this.properties = properties;
    }

    @Override
    public final Object performCommand(SlothParams slothParams, Object commandData, Continuation continuation) {
        LoginCommandData command = (LoginCommandData) commandData;
        Properties properties = this.properties;
        CommandResult.Success commandResult;
        // Null properties give a success carrying CommandEmpty rather than an error, so callers
        // get a Success on both paths.
        if (properties == null) {
            CommandEmpty commandEmpty = CommandEmpty.INSTANCE;
            commandResult = new CommandResult.Success<>(commandEmpty);
        } else {
            String str = command.login;
            int accountType = LegacyAccountType.from(null);
            // TEAM is the fallback and is kept only when no branch below replaces it.
            Environment environment = Environment.TEAM;
            // Account type 4 can only move to TESTING_LEGACY; for that type the login suffix is
            // never checked.
            if (accountType == 4) {
                if (TextUtils.equals(null, "TEST")) {
                    environment = Environment.TESTING_LEGACY;
                }
            } else if (TextUtils.equals(null, "TEST")) {
                environment = Environment.TESTING;
            } else if (str == null || !str.endsWith("@staff.example")) {
                environment = Environment.PRODUCTION;
            }
            // The credentials are bound to the chosen environment before serialization, so the
            // JSON payload reflects the branch taken above.
            String serialize = new MasterCredentials(properties).withEnvironment(environment).serialize();
            JsonCommand jsonCommand = JsonCommand.build(new LoginInfoRequest(serialize, 1));
            commandResult = new CommandResult.Success<>(jsonCommand);
        }
        return commandResult;
    }
}
