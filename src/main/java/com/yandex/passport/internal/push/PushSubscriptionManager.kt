package com.yandex.passport.internal.push

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.backend.requests.PushUnsubscribeRequest
import javax.inject.Inject

/** Keeps the accounts' push subscriptions on the backend. */
class PushSubscriptionManager @Inject internal constructor(
    private val pushUnsubscribeRequest: PushUnsubscribeRequest,
) {
    /** Ends the account's push subscription on its backend; a failed request throws. */
    suspend fun unsubscribe(masterAccount: MasterAccount) {
        pushUnsubscribeRequest.execute(masterAccount.uid.environment, masterAccount.uid).getOrThrow()
    }
}
