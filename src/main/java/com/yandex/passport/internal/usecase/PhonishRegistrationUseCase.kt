/*
 * Registers a phonish account through the backend request and turns a successful response into an
 * AuthorizeResponse. A failed Result passes through unchanged, because map only touches the
 * success value. The work runs on the computation dispatcher.
 */
package com.yandex.passport.internal.usecase

import javax.inject.Inject
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.network.backend.requests.RegisterPhonishRequest
import com.yandex.passport.internal.network.response.AuthorizeResponse
import domain.UseCase

class PhonishRegistrationUseCase @Inject internal constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val registerPhonishRequest: RegisterPhonishRequest,
) : UseCase<PhonishRegistrationUseCase.Params, AuthorizeResponse>(
    coroutineDispatchers.computation,
) {

    data class Params(
        val environment: Environment,
        val trackId: String?,
        val clientId: String
    )

    override suspend fun run(params: Params): Result<AuthorizeResponse> {
        return registerPhonishRequest.execute(
            RegisterPhonishRequest.Params(
                environment = params.environment,
                trackId = params.trackId
            )
        ).map { result ->
            // An empty value or "-" means there is no master token
            val rawMasterToken = result.masterToken
            // Null, empty and "-" all become a MasterToken holding null; any other string, say
            // "abc", is kept as it is.
            val masterToken = MasterToken(
                if (rawMasterToken == null || rawMasterToken.isEmpty() || rawMasterToken == "-") null else rawMasterToken
            )
            // The client token is paired with the caller's clientId. Without a token the response
            // carries no record, so AccountImportUseCase skips its record write.
            val accountRecord = if (result.clientToken != null) {
                AccountRecord(result.clientToken, params.clientId)
            } else {
                null
            }
            AuthorizeResponse(masterToken, result.userInfo, accountRecord)
        }
    }
}
