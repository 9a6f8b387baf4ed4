package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.database.DatabaseHelper
import domain.UseCase
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Removes the account from the device: first from AccountManager (waiting for its answer), then
 * its client tokens from the local database.
 */
class DeleteAccountUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsUpdater: AccountsUpdater,
    private val databaseHelper: DatabaseHelper,
) : UseCase<MasterAccount, Unit>(coroutineDispatchers.io) {

    override suspend fun run(params: MasterAccount): Result<Unit> = runCatching {
        suspendCancellableCoroutine<Unit> { continuation ->
            accountsUpdater.removeAccount(params, AccountRemovalCallback(continuation))
        }
        databaseHelper.clientTokens.delete(params.uid)
    }
}
