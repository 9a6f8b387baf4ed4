/*
 * Logs out the account with the given uid. It drops the account's client token, runs the
 * preference-flag use case over all accounts, clears the stored and published current account,
 * marks the uid as unsubscribed from push and reports the logout. Everything runs inside
 * runCatching, so the first exception skips the remaining steps and comes back as a failure.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.tokens.TokenDropper
import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.push.PushSubscriber
import com.yandex.passport.internal.push.PushSubscriptionScheduler
import domain.UseCase

class LogoutUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider,
    private val clientTokenDroppingInteractor: TokenDropper,
    private val currentAccountManager: CurrentAccountManager,
    private val pushSubscriber: PushSubscriber,
    private val pushSubscriptionScheduler: PushSubscriptionScheduler,
    private val eventReporter: EventReporter,
    private val disableAutoLoginUseCase: SavePreferenceFlagsUseCase
) : UseCase<Uid, Unit>(coroutineDispatchers.io) {

    override suspend fun run(uid: Uid): Result<Unit> {
        return runCatching {
            val accountsSnapshot = accountsRetriever.getAccount()
            val accountRecord = accountsSnapshot.findByUid(uid)

            // An unknown uid skips only the token drop; the other steps still run.
            if (accountRecord != null) {
                clientTokenDroppingInteractor.dropClientToken(accountRecord)
            }

            // Receives every account in the snapshot, not just the one being logged out.
            disableAutoLoginUseCase.execute(accountsSnapshot.accounts)

            // сбрасываем текущий аккаунт
            currentAccountManager.storage.apply {
                currentAccountUid = null
                currentAccountName = null
            }
            // Runs after storage is cleared, so observers of the flow see no current account.
            currentAccountManager.currentAccountFlow.value = null

            // Only this uid's push entry is changed.
            pushSubscriber.uidStorage.entry(uid).pushSubscribed = false
            pushSubscriptionScheduler.properties

            eventReporter.reportLogout(null)
        }
    }
}
