package com.yandex.passport.internal.usecase

import android.accounts.Account
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.credentials.MasterCredentials
import domain.UseCaseRunner
import javax.inject.Inject

/**
 * The client credentials a stored account's master token was issued to: the master credentials
 * this application registered for the account's environment (the ones it signs in with).
 */
class SetCurrentAccountMiddleware @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val masterCredentials: MasterCredentials,
) : UseCaseRunner<SetCurrentAccountMiddleware.Params, ClientCredentials>(coroutineDispatchers.io) {

    data class Params(val account: Account, val environment: Environment)

    override suspend fun run(params: Params): ClientCredentials = masterCredentials.forEnvironment(params.environment)
}
