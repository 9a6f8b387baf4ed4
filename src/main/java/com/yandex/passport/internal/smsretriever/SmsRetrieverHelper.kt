package com.yandex.passport.internal.smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.yandex.passport.internal.storage.AccountStorage
import logging.LogLevel
import logging.Logger

/**
 * Waits for the SMS with a login code through Play services' SMS Retriever: [start] asks for the
 * next SMS meant for this app; when it comes, its code goes into [storage] (smsCode) and the SDK's
 * own broadcast [ACTION_SMS_CODE_RECEIVED] tells the waiting screens.
 */
class SmsRetrieverHelper(
    private val context: Context,
    val storage: AccountStorage,
) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
            if (status?.statusCode != CommonStatusCodes.SUCCESS) {
                runCatching { context.applicationContext.unregisterReceiver(this) }
                return
            }
            onSmsRetrieved(intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty())
        }
    }

    fun start() {
        storage.smsCode = null
        ContextCompat.registerReceiver(
            context.applicationContext, receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED,
        )
        runCatching { SmsRetriever.getClient(context).startSmsRetriever() }
            .onSuccess { task ->
                task.addOnFailureListener {
                    log(it)
                    runCatching { context.applicationContext.unregisterReceiver(receiver) }
                }
            }
            .onFailure {
                log(it)
                runCatching { context.applicationContext.unregisterReceiver(receiver) }
            }
    }

    /** Keeps the code of [message] (its first run of 4 to 8 digits) and tells the waiting screens. */
    fun onSmsRetrieved(message: String) {
        runCatching { context.applicationContext.unregisterReceiver(receiver) }
        storage.smsCode = CODE.find(message)?.value
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_SMS_CODE_RECEIVED))
    }

    private fun log(e: Throwable) {
        if (Logger.isEnabled()) Logger.log(LogLevel.ERROR, null, "SMS retriever not started", e)
    }

    companion object {
        const val ACTION_SMS_CODE_RECEIVED = "com.yandex.passport.internal.SMS_CODE_RECEIVED"
        private val CODE = Regex("\\d{4,8}")
    }
}
