package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.smsretriever.SmsRetrieverHelper
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.SmsCodeCommand
import com.yandex.passport.sloth.data.SlothParams
import result.CommandResult

/**
 * getSmsDebug: the debug form of getSms. It does not wait for an SMS: it answers at once with the
 * code the SMS retriever last caught, or NoSmsCode.
 */
internal class GetSmsDebugPerformer(
    private val smsRetrieverHelper: SmsRetrieverHelper,
) : Command<Unit> {
    override suspend fun perform(params: SlothParams, input: Unit): CommandResult<CommandResultType, CommandError> {
        val code = smsRetrieverHelper.storage.smsCode
            ?: return CommandResult.Failure(CommandError.NoSmsCode)
        return CommandResult.Success(SmsCodeCommand(code))
    }
}
