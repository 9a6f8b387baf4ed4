/*
 * Waits for a verification code delivered by SMS and returns it as a command result. perform
 * creates a deferred result, registers a local broadcast receiver whose callback completes it,
 * starts the SMS retriever, and suspends until the deferred completes. A completion handler then
 * unregisters the receiver. The constructor fields are public because SmsReceivedCallback and
 * SmsRetrieverCleanup read them.
 */
package com.yandex.passport.internal.sloth.performers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.smsretriever.SmsRetrieverHelper
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.data.SlothParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import result.CommandResult
import kotlin.coroutines.coroutineContext

internal class SmsRetrieverPerformer(
    val context: Context,
    val smsRetrieverHelper: SmsRetrieverHelper,
    val reporter: DomikStatefulReporter,
    val coroutineScopes: CoroutineScopes,
) : Command<Unit> {
    /**
     * Created on first access and then reused, so register and unregister act on the same
     * LocalBroadcastManager.
     */
    val broadcastManagerProvider: Lazy<LocalBroadcastManager> = lazy { LocalBroadcastManager.getInstance(context) }

    override suspend fun perform(
        params: SlothParams,
        input: Unit
    ): CommandResult<CommandResultType, CommandError> {
        // Making the caller's Job the parent ties the deferred to the caller. Cancelling the
        // caller cancels the deferred, which ends the await and triggers the cleanup.
        val deferred = CompletableDeferred<CommandResult<CommandResultType, CommandError>>(coroutineContext[Job])
        val callback = SmsReceivedCallback(this, deferred)
        val smsCodeReceiver = SmsCodeReceiver(callback)

        // The receiver is registered before start, so a broadcast sent once retrieval begins is
        // not missed.
        broadcastManagerProvider.value.registerReceiver(smsCodeReceiver, IntentFilter("com.yandex.passport.internal.SMS_CODE_RECEIVED"))
        smsRetrieverHelper.start()

        // If the deferred has already completed by this point, the handler runs at once, so the
        // receiver is still unregistered.
        deferred.invokeOnCompletion(SmsRetrieverCleanup(this, smsCodeReceiver))

        // With no broadcast and no cancellation, this suspends indefinitely.
        return deferred.await()
    }

    /**
     * The intent's contents are ignored; the callback reads the code itself from the helper's
     * storage.
     */
    class SmsCodeReceiver(val callback: () -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback.invoke()
        }
    }
}
