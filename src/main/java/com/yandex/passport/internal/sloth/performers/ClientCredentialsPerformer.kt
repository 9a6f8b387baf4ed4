/*
 * Answers a web-side request for the app's client credentials. The request's environment selects
 * the credentials from properties, and the JSON result carries the client id, the client secret
 * and the analytics device id. When that environment has no credentials, the command ends with the
 * NoClientCredentials error instead.
 */
package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.common.value.DeviceId
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.command.JsonCommand
import result.CommandResult

internal class ClientCredentialsPerformer(
    private val properties: Properties,
    private val analyticsHelper: AnalyticsHelper,
) : Command<Unit> {
    override suspend fun perform(
        params: SlothParams,
        input: Unit
    ): CommandResult<CommandResultType, CommandError> {
        // The raw environment in params is first mapped by SlothUtils.environmentOf, so the lookup
        // uses the mapped value. A null result means no credentials exist for that environment.
        val credentials = properties.clientCredentialsFor(SlothUtils.environmentOf(params.environment))
        return if (credentials == null) {
            val error: Any = CommandError.NoClientCredentials
            // The error is typed as Any so it can be tested against CommandResultType. If the
            // error object also implements that type, it is returned as a success; otherwise it is
            // cast back and returned as a failure.
            if (error is CommandResultType) CommandResult.Success(error) else CommandResult.Failure(error as CommandError)
        } else {
            // When the analytics helper has no device id, the DeviceId wrap and unwrap yields null
            // for the "deviceId" key.
            CommandResult.Success(
                JsonCommand(mapOf(
                    "clientId" to credentials.clientId,
                    "clientSecret" to credentials.clientSecret,
                    "deviceId" to analyticsHelper.deviceId()?.let { DeviceId(it) }?.value
                ))
            )
        }
    }
}
