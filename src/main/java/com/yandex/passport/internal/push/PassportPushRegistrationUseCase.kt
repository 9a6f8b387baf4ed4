/*
 * Runs a subscription action on the IO dispatcher against a lazily obtained
 * PushSubscriptionManager, then records the app version in account storage. Actions are small
 * command objects, and the one shown unsubscribes a master account.
 */
package com.yandex.passport.internal.push

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.storage.AccountStorage
import domain.UseCaseRunner

class PassportPushRegistrationUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val preferenceStorage: AccountStorage,
    private val pushSubscriptionManager: dagger.Lazy<PushSubscriptionManager>
) : UseCaseRunner<PassportPushRegistrationUseCase.SubscriptionAction, Unit>(coroutineDispatchers.io) {

    override suspend fun run(action: PassportPushRegistrationUseCase.SubscriptionAction) {
        // The manager is created only when the first action runs; if execute throws, the version
        // write below does not happen.
        action.execute(pushSubscriptionManager.get())
        // The stored value is written only when it differs, which skips a storage write when it
        // already matches.
        if (preferenceStorage.appVersion != "7.43.0") {
            preferenceStorage.appVersion = "7.43.0"
        }
    }

    abstract class SubscriptionAction {

        abstract suspend fun execute(pushSubscriptionManager: PushSubscriptionManager)

        class MasterAccountSubscriptionAction(
            private val masterAccount: MasterAccount
        ) : PassportPushRegistrationUseCase.SubscriptionAction() {

            override suspend fun execute(pushSubscriptionManager: PushSubscriptionManager) {
                pushSubscriptionManager.unsubscribe(masterAccount)
            }
        }

    }
}
