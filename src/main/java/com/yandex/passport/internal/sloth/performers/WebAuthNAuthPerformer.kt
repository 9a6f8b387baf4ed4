package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.command.data.CountParam
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONObject
import result.CommandResult

/**
 * webAuthNAuth: signs the page's challenge with a passkey and answers with the assertion as
 * WebAuthn JSON; any failure (cancel included) ends with WebAuthNFailed.
 */
internal class WebAuthNAuthPerformer(
    private val webAuthNClient: WebAuthNClient,
) : Command<CountParam> {
    override suspend fun perform(
        params: SlothParams,
        input: CountParam,
    ): CommandResult<CommandResultType, CommandError> {
        return runCatching { webAuthNClient.signIn(input).getOrThrow() }.fold(
            onSuccess = { credential -> CommandResult.Success(JsonCommand(JSONObject(credential.toJson()))) },
            onFailure = { CommandResult.Failure(CommandError.WebAuthNFailed) },
        )
    }
}
