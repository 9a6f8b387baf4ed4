/*
 * Handles queued push registration work in the passport process and acts only on removal intents
 * that carry an account.
 */
package com.yandex.passport.internal.push

import android.content.Intent
import androidx.core.app.JobIntentService
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.di.PassportDi
import kotlinx.coroutines.runBlocking

/**
 * Runs the push registration work PushSubscriptionScheduler enqueues (PushRegistrationAction's
 * intents): "remove" unsubscribes the account in "master_account".
 */
class PassportPushRegistrationService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // Any other intent type, or a missing account below, ends the work without doing anything.
        if (intent.getStringExtra("intent_type") != "remove") return
        @Suppress("DEPRECATION")
        val account = intent.getParcelableExtra<MasterAccount>("master_account") ?: return
        val useCase = PassportDi.getPassportProcessGlobalComponent().passportPushRegistrationUseCase
        // Blocks the worker thread until the unsubscription ends, and runCatching keeps a failure
        // from being thrown out of onHandleWork.
        runBlocking { runCatching { useCase.execute(PassportPushRegistrationUseCase.SubscriptionAction.MasterAccountSubscriptionAction(account)) } }
    }
}
