package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.GetPush2faCodeRequest
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.command.data.OtpCommandData
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONObject
import result.CommandResult

/**
 * getOtp: a one-time code for signing the page's track in with a 2FA account that is already
 * signed in on this device. The code is asked from the backend with that account's master token
 * (GetPush2faCodeRequest); an account not on the device, or no code, is NoOtp.
 */
internal class GetOtpPerformer(
    private val accountProvider: AccountProvider,
    private val getPush2faCodeRequest: GetPush2faCodeRequest,
) : Command<OtpCommandData> {
    override suspend fun perform(params: SlothParams, input: OtpCommandData): CommandResult<CommandResultType, CommandError> {
        val environment = SlothUtils.environmentOf(params.environment)
        val account = accountProvider.getAccount().findByUid(Uid.of(environment, input.uid))
            ?: return CommandResult.Failure(CommandError.NoOtp)
        val otp = getPush2faCodeRequest.execute(
            GetPush2faCodeRequest.Params(environment, 0L, account.masterToken, input.trackId)
        ).getOrNull()?.otp ?: return CommandResult.Failure(CommandError.NoOtp)
        return CommandResult.Success(JsonCommand(JSONObject().put("otp", otp)))
    }
}
