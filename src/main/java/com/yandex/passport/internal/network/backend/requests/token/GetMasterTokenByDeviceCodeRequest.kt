/*
 * Sends a device code to /1/token with grant type device_code and reads the reply with the shared
 * MasterTokenResponseParser. On success that parser yields the master token; an error reply is
 * passed through unchanged. RequestFactory gets the client credentials for the environment from
 * MasterCredentials and the base URL from RequestCreator, then adds the common query fields. Each
 * call sends exactly one request, and this class has no retry or wait loop of its own.
 */
package com.yandex.passport.internal.network.backend.requests.token

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import javax.inject.Inject

/**
 * Polls for the master token of a device code (the code another device shows to be confirmed).
 * Until the code is confirmed the backend answers with the error "authorization_pending".
 */
class GetMasterTokenByDeviceCodeRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetMasterTokenByDeviceCodeRequest.Params, MasterToken>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    MasterTokenResponseParser(),
) {

    /**
     * The base class gets the device-code request builder from here.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * deviceCode is the code being redeemed, and environment picks both the host and the signing
     * client.
     */
    data class Params(val environment: Environment, val deviceCode: String)

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentials: MasterCredentials,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Credentials are looked up per environment, so the same code sent to another
            // environment is signed with that environment's client.
            val credentials = masterCredentials.forEnvironment(params.environment)
            val config = requestCreator.create(params.environment, null)
            return PostRequestBuilder(config.baseUrl).apply {
                path("/1/token")
                // The code goes in a field named code next to the grant type, and the client id
                // and secret follow.
                bodyParam("grant_type", "device_code")
                bodyParam("code", params.deviceCode)
                bodyParam("client_id", credentials.clientId)
                bodyParam("client_secret", credentials.clientSecret)
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
