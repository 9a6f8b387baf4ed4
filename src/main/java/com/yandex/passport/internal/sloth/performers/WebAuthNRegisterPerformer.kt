package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.command.data.CheckConnectionMiddleware
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONObject
import result.CommandResult

/**
 * webAuthNRegister: creates a passkey with the page's options and answers with the new
 * credential as WebAuthn JSON; any failure (cancel included) ends with WebAuthNFailed.
 */
internal class WebAuthNRegisterPerformer(
    private val webAuthNClient: WebAuthNClient,
) : Command<CheckConnectionMiddleware> {
    override suspend fun perform(
        params: SlothParams,
        input: CheckConnectionMiddleware,
    ): CommandResult<CommandResultType, CommandError> {
        return runCatching { webAuthNClient.register(input).getOrThrow() }.fold(
            onSuccess = { credential -> CommandResult.Success(JsonCommand(JSONObject(credential.toJson()))) },
            onFailure = { CommandResult.Failure(CommandError.WebAuthNFailed) },
        )
    }
}
