/*
 * Unregisters the SMS receiver once the performer's deferred result completes, for any cause,
 * including cancellation.
 */
package com.yandex.passport.internal.sloth.performers

import kotlinx.coroutines.launch

internal class SmsRetrieverCleanup(
    private val owner: SmsRetrieverPerformer,
    val receiver: SmsRetrieverPerformer.SmsCodeReceiver,
) : (Throwable?) -> Unit {
    override operator fun invoke(cause: Throwable?) {
        // The unregister call is launched on the owner's scope instead of running inside the
        // completion handler, so it happens afterwards.
        owner.coroutineScopes.scope.launch {
            owner.broadcastManagerProvider.value.unregisterReceiver(receiver)
        }
    }
}
