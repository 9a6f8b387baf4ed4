package com.yandex.passport.internal.push

import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.content.IntentCompat
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.di.PassportDi
import kotlinx.coroutines.runBlocking

/**
 * Runs the push registration work PushSubscriptionScheduler enqueues (job id 542961): an intent
 * with intent_type "remove" unsubscribes its master_account.
 */
class PassportPushRegistrationService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (intent.getStringExtra("intent_type") != "remove") return
        val account = IntentCompat.getParcelableExtra(intent, "master_account", MasterAccount::class.java) ?: return
        val useCase = PassportDi.getPassportProcessGlobalComponent().passportPushRegistrationUseCase
        runBlocking { useCase.execute(PassportPushRegistrationUseCase.SubscriptionAction.MasterAccountSubscriptionAction(account)) }
    }
}
