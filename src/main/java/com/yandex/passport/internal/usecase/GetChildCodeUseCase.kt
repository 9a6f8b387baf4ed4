/*
 * Fetches the code of a child account on behalf of a parent account stored on the device. It picks
 * client credentials by credential kind, looks up the parent account for its master token and
 * update time, and passes these with the child uid to the backend request. The work runs on the io
 * dispatcher.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.GetChildCodeByUidParentRequest
import com.yandex.passport.internal.properties.Properties
import domain.UseCase

class GetChildCodeUseCase @javax.inject.Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val request: GetChildCodeByUidParentRequest,
    private val properties: Properties,
    private val accountsRetriever: AccountProvider,
) : UseCase<GetChildCodeUseCase.Params, ChildCode>(coroutineDispatchers.io) {

    override suspend fun run(params: Params): Result<ChildCode> {
        val environment = params.parentUid.environment
        // EmptyCredentials uses the app's configured credentials for the parent's environment,
        // PlainCredentials sends none, and ProvidedCredentials uses the caller's own; the child
        // uid's environment is never consulted.
        val clientCredentials = when (params.credentialsProvider) {
            Credentials.EmptyCredentials -> properties.clientCredentials(environment)
            Credentials.PlainCredentials -> null
            is Credentials.ProvidedCredentials -> params.credentialsProvider.clientCredentials
        }
        // If the parent uid is not among the stored accounts, this throws
        // MasterAccountNotFoundException and the request is never sent.
        val account = accountsRetriever.getAccount()
            .findAccount(params.parentUid) ?: throw MasterAccountNotFoundException(params.parentUid)
        val requestParams = GetChildCodeByUidParentRequest.Params(
            masterToken = account.masterToken,
            environment = environment,
            accountUpdatedAt = account.updatedAt,
            clientCredentials = clientCredentials,
            childUid = params.childUid,
        )
        return request.execute(requestParams)
    }

    data class Params(
        val childUid: Uid,
        val parentUid: Uid,
        val credentialsProvider: Credentials,
    )
}
