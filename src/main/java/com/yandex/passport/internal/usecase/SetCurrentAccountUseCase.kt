/*
 * Looks up a stored account by uid and hands it to CurrentAccountManager as the current account;
 * an unknown uid fails.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import domain.UseCase

/** Makes the stored account with this uid the current account. */
class SetCurrentAccountUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider,
    private val currentAccountManager: CurrentAccountManager,
) : UseCase<Uid, Unit>(coroutineDispatchers.io) {

    /**
     * runCatching returns every exception, including the lookup failure, as a failed Result.
     */
    override suspend fun run(params: Uid): Result<Unit> = runCatching {
        val account = accountsRetriever.getAccount().findByUid(params)
            ?: throw MasterAccountNotFoundException(params)
        // Reached only when an account was found, so a failed lookup leaves the current account
        // unchanged.
        currentAccountManager.setCurrentAccount(account)
    }
}
