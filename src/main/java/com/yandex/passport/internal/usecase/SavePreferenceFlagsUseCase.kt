/*
 * Marks each given account's stored flag as true and then sets the storage-wide allAccountsFlag,
 * on the IO dispatcher. Any exception from the storage propagates, because nothing here catches
 * it. Otherwise the result is success.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.storage.AccountStorage
import domain.UseCase

class SavePreferenceFlagsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val preferenceStorage: AccountStorage,
) : UseCase<List<MasterAccount>, Unit>(coroutineDispatchers.io) {

    override suspend fun run(params: List<MasterAccount>): Result<Unit> {
        params.forEach { masterAccount ->
            preferenceStorage.get(masterAccount.uid).flag = true
        }
        // This runs even for an empty list, so the global flag is set without touching any
        // account.
        preferenceStorage.allAccountsFlag = true

        return Result.success(Unit)
    }
}
