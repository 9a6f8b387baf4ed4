/*
 * Exchanges an existing master token for a new one by building request parameters from the
 * caller's Params plus the app's client id and secret, then running ClientOrMasterTokenRequest.
 * The IO dispatcher is handed to the UseCase base. The request's outcome is mapped into a
 * MasterToken, and a failed Result passes through unchanged.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.BaseCredentials
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.network.backend.requests.ClientOrMasterTokenRequest
import com.yandex.passport.internal.properties.Properties
import domain.UseCase

class GetMasterTokenUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val properties: Properties,
    private val getMasterTokenByMasterTokenRequest: ClientOrMasterTokenRequest,
) : UseCase<GetMasterTokenUseCase.Params, MasterToken>(coroutineDispatchers.io) {

    override suspend fun run(params: Params): Result<MasterToken> {
        // The cast needs masterCredentials to be a non-null Credentials; otherwise it throws
        // before any request is made.
        val requestParams = ClientOrMasterTokenRequest.RequestParams(
            params.environment,
            params.locationId,
            params.masterToken,
            params.masterCredentials as Credentials,
            properties.clientId,
            properties.clientSecret
        )
        // Only a successful result is mapped: a record value "abc" gives MasterToken("abc"), while
        // null, "" or "-" all give MasterToken(null).
        return getMasterTokenByMasterTokenRequest.execute(requestParams).map { clientOrMasterTokenRecord ->
            // an empty value or "-" means there is no master token
            MasterToken(clientOrMasterTokenRecord.masterToken?.takeIf { it.isNotEmpty() && it != "-" })
        }
    }

    data class Params(
        val masterToken: MasterToken,
        val masterCredentials: BaseCredentials?,
        val environment: Environment2,
        val locationId: Long,
        val analyticsFromValue: AnalyticsFromValue
    )
}
