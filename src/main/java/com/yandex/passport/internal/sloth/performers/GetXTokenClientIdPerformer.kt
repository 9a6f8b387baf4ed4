package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandHandler
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.data.LoginCommandData
import com.yandex.passport.sloth.data.SlothParams
import result.CommandResult

/**
 * getXTokenClientId: the client id the SDK gets its master (x-) tokens with, for the environment
 * of the login the page names, as [LegacyAccountCommandHandler] answers it ("x_token_client_id").
 * No credentials for that environment: NoClientCredentials.
 */
internal class GetXTokenClientIdPerformer(
    properties: Properties,
) : Command<LoginCommandData> {
    private val handler: CommandHandler<LoginCommandData> = LegacyAccountCommandHandler(properties)

    override suspend fun perform(params: SlothParams, input: LoginCommandData): CommandResult<CommandResultType, CommandError> =
        try {
            handler.performCommand(params, input)
        } catch (e: IllegalStateException) {
            CommandResult.Failure(CommandError.NoClientCredentials)
        }
}
