package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONObject
import result.CommandResult

/**
 * webAuthNAvailability: tells the page whether a platform authenticator can be used. A failed
 * check (no activity, no FIDO support) counts as "not available".
 */
internal class WebAuthNAvailabilityPerformer(
    private val webAuthNClient: WebAuthNClient,
) : Command<Unit> {
    override suspend fun perform(params: SlothParams, input: Unit): CommandResult<CommandResultType, CommandError> {
        val isAvailable = runCatching { webAuthNClient.isAvailable().getOrThrow() }.getOrDefault(false)
        return CommandResult.Success(JsonCommand(JSONObject().put("isAvailable", isAvailable)))
    }
}
