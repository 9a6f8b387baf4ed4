/*
 * Runs when the SMS broadcast arrives and completes the deferred result that SmsRetrieverPerformer
 * is awaiting. It reports two analytics events through the owner's reporter. It then reads the
 * code from the owner's smsRetrieverHelper storage rather than from the broadcast itself.
 */
package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.SmsCodeCommand
import kotlinx.coroutines.CompletableDeferred
import logging.LogLevel
import logging.Logger
import result.CommandResult

internal class SmsReceivedCallback(
    private val owner: SmsRetrieverPerformer,
    val resultSink: CompletableDeferred<CommandResult<CommandResultType, CommandError>>,
) : () -> Unit {
    override fun invoke() {
        if (Logger.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "Internal broadcast about SMS received")
        }

        owner.reporter.reportEvent(8, 21)
        owner.reporter.reportEvent(1, 36)

        // A null code completes the result with the NoSmsCode error, using the same is-check as
        // the other performers. complete only takes effect the first time, so a second broadcast,
        // or one arriving after cancellation, leaves the result unchanged.
        val smsCode = owner.smsRetrieverHelper.storage.smsCode
        if (smsCode != null) {
            resultSink.complete(CommandResult.Success(SmsCodeCommand(smsCode)))
        } else {
            if (Logger.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "We received SMS meant for us, but there was no code in it")
            }
            val error: Any = CommandError.NoSmsCode
            resultSink.complete(
                if (error is CommandResultType) CommandResult.Success(error) else CommandResult.Failure(error as CommandError)
            )
        }
    }
}
