/*
 * Saves a login and password coming from the web side through SmartLockInterface. The input is
 * checked first, then wrapped in a Credentials value and handed to saveCredentials. Its answer
 * decides between the CredentialsSaved result and the NotSaved error.
 */
package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.sloth.credentialmanager.SmartLockInterface
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.CredentialsSaved
import com.yandex.passport.sloth.command.data.CredentialsData
import com.yandex.passport.sloth.data.SlothParams
import result.CommandResult

internal class SaveLoginCredentialsPerformer(
    private val credentialManagerInterface: SmartLockInterface,
) : Command<CredentialsData> {
    override suspend fun perform(
        params: SlothParams,
        input: CredentialsData
    ): CommandResult<CommandResultType, CommandError> {
        return performSaveCredentials(input)
    }

    private suspend fun performSaveCredentials(data: CredentialsData): CommandResult<CommandResultType, CommandError> {
        // If either field is blank, for example a password of " ", the command stops here with
        // EmptyCredentials and the credential manager is never called.
        if (data.login.isBlank() || data.password.isBlank()) {
            val error: Any = CommandError.EmptyCredentials
            // EmptyCredentials goes through an is-check: if it also implements CommandResultType
            // it is returned as a success, otherwise as a failure.
            return if (error is CommandResultType) CommandResult.Success(error) else CommandResult.Failure(error as CommandError)
        }
        // isFromDialog is always false for credentials saved by this command.
        val credentials = SmartLockInterface.Credentials(
            login = data.login,
            password = data.password,
            isFromDialog = false
        )
        // Only a true answer counts as saved. Any other answer falls to the NotSaved error, which
        // is wrapped with the same is-check as above.
        return when (credentialManagerInterface.saveCredentials(credentials)) {
            true -> CommandResult.Success(CredentialsSaved)
            else -> {
                val error: Any = CommandError.NotSaved
                if (error is CommandResultType) CommandResult.Success(error) else CommandResult.Failure(error as CommandError)
            }
        }
    }
}
