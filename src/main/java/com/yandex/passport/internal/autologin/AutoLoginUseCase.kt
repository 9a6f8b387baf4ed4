package com.yandex.passport.internal.autologin

import com.yandex.passport.api.LoginMode
import com.yandex.passport.api.exception.AutoLoginAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.storage.AccountStorage
import domain.UseCase
import javax.inject.Inject

/**
 * Picks the account to sign in without asking: among [Request.accounts], those auto-login is not
 * turned off for ([AccountStorage]); [LoginMode.ONE_ACCOUNT] needs exactly one of them,
 * [LoginMode.ONE_OR_MORE_ACCOUNT] takes the first. No account fails with
 * [AutoLoginAccountNotFoundException].
 */
class AutoLoginUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountStorage: AccountStorage,
) : UseCase<AutoLoginUseCase.Request, MasterAccount>(coroutineDispatchers.io) {

    class Request(val mode: LoginMode, val accounts: List<MasterAccount>)

    override suspend fun run(params: Request): Result<MasterAccount> {
        val candidates = params.accounts.filter { !accountStorage.forUid(it.uid).isAutoLoginDisabled }
        val account = when (params.mode) {
            LoginMode.ONE_ACCOUNT -> candidates.singleOrNull()
            LoginMode.ONE_OR_MORE_ACCOUNT -> candidates.firstOrNull()
        }
        return if (account != null) {
            Result.success(account)
        } else {
            Result.failure(
                AutoLoginAccountNotFoundException("no account for auto-login (${params.mode}, ${candidates.size} of ${params.accounts.size})")
            )
        }
    }
}
