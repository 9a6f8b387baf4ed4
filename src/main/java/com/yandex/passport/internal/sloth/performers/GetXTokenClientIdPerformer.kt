package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.command.data.LoginCommandData
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONObject
import result.CommandResult

/**
 * getXTokenClientId: the client id the SDK gets its master (x-) tokens with, for the environment
 * of the login the page names: a staff login (`@staff.example`) is TEAM, any other PRODUCTION
 * (as LegacyAccountCommandHandler chooses it). No credentials for it: NoClientCredentials.
 */
internal class GetXTokenClientIdPerformer(
    private val properties: Properties,
) : Command<LoginCommandData> {
    override suspend fun perform(params: SlothParams, input: LoginCommandData): CommandResult<CommandResultType, CommandError> {
        val environment = if (input.login.endsWith("@staff.example")) Environment.TEAM_PRODUCTION else Environment.PRODUCTION
        val credentials = properties.getClientCredentials(environment)
            ?: return CommandResult.Failure(CommandError.NoClientCredentials)
        return CommandResult.Success(JsonCommand(JSONObject().put("clientId", credentials.clientId)))
    }
}
