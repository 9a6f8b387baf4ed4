package com.yandex.passport.internal.usecase

import com.yandex.passport.api.exception.ClientTokenException
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.TokenRequest
import com.yandex.passport.internal.properties.Properties
import domain.UseCase
import javax.inject.Inject

/**
 * The client token of a stored account for a client application: the one kept for the account
 * and the client id (sign-in stores it), else one the backend gives for the account's master
 * token, which is then kept. Without [Params.clientCredentials] the application's own credentials
 * for the account's environment are used. An unknown uid fails with
 * [MasterAccountNotFoundException], missing credentials with [ClientTokenException], a refused
 * master token with the backend's error.
 */
class GetClientTokenUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider,
    private val databaseHelper: DatabaseHelper,
    private val properties: Properties,
    private val tokenRequest: TokenRequest,
) : UseCase<GetClientTokenUseCase.Params, ClientToken>(coroutineDispatchers.io) {

    data class Params(val uid: Uid, val clientCredentials: ClientCredentials?)

    override suspend fun run(params: Params): Result<ClientToken> = runCatching {
        val account = accountsRetriever.getAccount().get(params.uid) ?: throw MasterAccountNotFoundException(params.uid)
        val credentials = params.clientCredentials ?: properties.credentialsFor(account.uid.environment)
            ?: throw ClientTokenException()
        val record = databaseHelper.clientTokens.get(account.uid, credentials.clientId)
        if (record != null) return@runCatching ClientToken(record.value)
        val token = tokenRequest.execute(
            TokenRequest.TokenRequestParams(account.uid.environment, account.masterToken, credentials)
        ).getOrThrow().clientToken
        databaseHelper.clientTokens.replaceRecord(account.uid, AccountRecord(token.value, credentials.clientId))
        token
    }
}
