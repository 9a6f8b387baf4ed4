/*
 * Wraps a PendingIntent's intent sender in an IntentSenderRequest and starts it through the host's
 * result launcher, which delivers the outcome to that launcher's registered callback.
 */
package com.yandex.passport.sloth.ui

import android.app.PendingIntent
import androidx.activity.result.IntentSenderRequest

class IntentSenderResultHandler(private val host: Callback) : (PendingIntent) -> Unit {
    override fun invoke(result: PendingIntent) {
        host.resultLauncher.launch(
            IntentSenderRequest.Builder(result.intentSender).build()
        )
    }
}
