/*
 * Reads saved login credentials through SmartLockInterface and returns them to the caller as a
 * JSON command. perform only delegates to getLoginCredentials, which turns every outcome into a
 * success result, so this command never returns a CommandResult.Failure.
 */
package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.sloth.credentialmanager.SmartLockInterface
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.CredentialsMissing
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONObject
import result.CommandResult

internal class LoginCredentialsPerformer(
    private val credentialManagerInterface: SmartLockInterface
) : Command<Unit> {
    override suspend fun perform(params: SlothParams, input: Unit): CommandResult<CommandResultType, CommandError> {
        return getLoginCredentials(params)
    }

    private suspend fun getLoginCredentials(params: SlothParams): CommandResult<CommandResultType, CommandError> {
        // getCredentials yields a Result. A success with a blank login, for example "" or "  ",
        // becomes an empty JSON object. A success with a login becomes login, password and
        // isFromDialog. Any failure becomes the CredentialsMissing result type.
        return credentialManagerInterface.getCredentials().fold(
            onSuccess = { credentials ->
                val result: CommandResultType =
                    if (credentials.login.isBlank()) JsonCommand(JSONObject()) else JsonCommand(mapOf(
                        "login" to credentials.login,
                        "password" to credentials.password,
                        "isFromDialog" to credentials.isFromDialog,
                    ))
                CommandResult.Success(result)
            },
            onFailure = { CommandResult.Success(CredentialsMissing) }
        )
    }
}
