/*
 * Looks up a master account by uid on the main dispatcher and returns it as a Result, logging only
 * errors thrown by the lookup itself.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import domain.UseCase
import logging.LogLevel
import logging.Logger

internal class FindMasterAccountUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider
) : UseCase<Uid, MasterAccount>(coroutineDispatchers.main()) {
    override suspend fun run(parameter: Uid): Result<MasterAccount> {
        return runCatching {
            accountsRetriever.account.masterAccountByUid(parameter)
        }.onFailure {
            if (Logger.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "Error searching master account for uid: $parameter", it)
            }
        }.mapCatching {
            // This runs after onFailure, so a null lookup becomes a MasterAccountNotFoundException
            // failure without being logged; mapCatching turns the throw into a failed Result.
            it ?: throw MasterAccountNotFoundException(parameter)
        }
    }
}
