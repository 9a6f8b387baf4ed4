package com.yandex.passport.internal.usecase

import com.yandex.passport.api.exception.ClientTokenException
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.Properties
import domain.UseCase
import javax.inject.Inject

/**
 * The client token of a stored account for a client application: the one kept for the account
 * and the client id (sign-in stores it). Without [Params.clientCredentials] the application's
 * own credentials for the account's environment are used. An unknown uid fails with
 * [MasterAccountNotFoundException], a missing token with [ClientTokenException] (exchanging the
 * master token for a new client token is not written).
 */
class GetClientTokenUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider,
    private val databaseHelper: DatabaseHelper,
    private val properties: Properties,
) : UseCase<GetClientTokenUseCase.Params, ClientToken>(coroutineDispatchers.io) {

    data class Params(val uid: Uid, val clientCredentials: ClientCredentials?)

    override suspend fun run(params: Params): Result<ClientToken> = runCatching {
        val account = accountsRetriever.getAccount().get(params.uid) ?: throw MasterAccountNotFoundException(params.uid)
        val credentials = params.clientCredentials ?: properties.credentialsFor(account.uid.environment)
            ?: throw ClientTokenException()
        val record = databaseHelper.clientTokens.get(account.uid, credentials.clientId) ?: throw ClientTokenException()
        ClientToken(record.value)
    }
}
