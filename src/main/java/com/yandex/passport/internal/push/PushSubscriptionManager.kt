/*
 * Unsubscribes on the backend first and clears the local flag only after that succeeds.
 */
package com.yandex.passport.internal.push

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.backend.requests.PushUnsubscribeRequest

/** Ends the backend's push messages for an account on this device ([unsubscribe]). */
class PushSubscriptionManager internal constructor(
    private val pushUnsubscribeRequest: PushUnsubscribeRequest,
    private val pushSubscriber: PushSubscriber,
) {
    suspend fun unsubscribe(masterAccount: MasterAccount) {
        // getOrThrow rethrows a failed request, so the stored flag stays as it was and the
        // exception reaches the caller.
        pushUnsubscribeRequest.execute(masterAccount.uid.environment, masterAccount.uid).getOrThrow()
        pushSubscriber.uidStorage.entry(masterAccount.uid).pushSubscribed = false
    }
}
