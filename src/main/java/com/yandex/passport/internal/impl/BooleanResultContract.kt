/*
 * Opens the diagnostic screen for an AmDiagnosticEvent and reports only whether it finished with
 * RESULT_OK.
 */
package com.yandex.passport.internal.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.AmDiagnosticEvent
import com.yandex.passport.api.IntentFactory

class BooleanResultContract(private val intentFactory: IntentFactory) : ActivityResultContract<AmDiagnosticEvent, Boolean>() {

    /**
     * We don't hold any Context instance here.
     */
    override fun createIntent(context: Context, input: AmDiagnosticEvent) =
        intentFactory.getDiagnosticIntent(context, input)

    /**
     * Both branches compare the same code, so the returned intent is ignored: RESULT_OK gives
     * true, and RESULT_CANCELED or any other code gives false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        if (intent == null) {
            resultCode == Activity.RESULT_OK
        } else {
            resultCode == Activity.RESULT_OK
        }
}
