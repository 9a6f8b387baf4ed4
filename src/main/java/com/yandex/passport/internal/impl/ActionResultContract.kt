/*
 * Launches an action screen built by the IntentFactory and reduces the returned result code to an
 * ActionResult. Whether an intent came back only changes what RESULT_OK means.
 */
package com.yandex.passport.internal.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.passport.api.ActionParams
import com.yandex.passport.api.ActionResult
import com.yandex.passport.api.IntentFactory

class ActionResultContract(private val intentFactory: IntentFactory) : ActivityResultContract<ActionParams, Any>() {

    override fun createIntent(context: Context, input: ActionParams) =
        intentFactory.createActionIntent(context, input)

    /**
     * With no intent, RESULT_OK gives Unknown rather than Success; with an intent, it gives
     * Success. Codes RESULT_CANCELED and 4 give Canceled either way, and any other code, e.g. 7,
     * gives Unknown.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return if (intent == null) {
            when (resultCode) {
                Activity.RESULT_OK -> ActionResult.Unknown
                Activity.RESULT_CANCELED -> ActionResult.Canceled
                4 -> ActionResult.Canceled
                else -> ActionResult.Unknown
            }
        } else {
            when (resultCode) {
                Activity.RESULT_OK -> ActionResult.Success
                Activity.RESULT_CANCELED -> ActionResult.Canceled
                4 -> ActionResult.Canceled
                else -> ActionResult.Unknown
            }
        }
    }
}
