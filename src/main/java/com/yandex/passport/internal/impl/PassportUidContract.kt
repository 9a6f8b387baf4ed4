/*
 * Launches the master token screen for a MasterTokenEvent and turns its reply into a Result of
 * AccountUid. The uid is read by the injected UidResultParser.
 */
package com.yandex.passport.internal.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.MasterTokenEvent
import com.yandex.passport.api.exception.UnknownPassportException

class PassportUidContract(
    private val uidParser: UidResultParser,
    private val intentFactory: IntentFactory
) : ActivityResultContract<MasterTokenEvent, Result<AccountUid>>() {

    override fun createIntent(context: Context, input: MasterTokenEvent) =
        intentFactory.getMasterTokenIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Result<AccountUid> {
        val value: Result<AccountUid> = when {
            intent == null -> Result.failure(UnknownPassportException())
            // uidParser is called without a try, so its error when the uid extra is missing
            // propagates out of parseResult rather than becoming Result.failure.
            resultCode == Activity.RESULT_OK -> Result.success(uidParser(intent))
            // Result carrying an exception
            resultCode == 13 -> {
                val throwable = intent.extras?.getSerializable("exception") as? Exception
                // If the extra is null or not an Exception, the failure falls back to
                // UnknownPassportException.
                Result.failure(throwable ?: UnknownPassportException())
            }
            else -> Result.failure(UnknownPassportException())
        }
        return value
    }
}
