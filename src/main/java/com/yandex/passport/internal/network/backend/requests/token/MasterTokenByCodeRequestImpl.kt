/*
 * Exchanges an authorization code for a master token on /1/token with grant type
 * authorization_code, and reads the reply with MasterTokenResponseParser. Unlike the other token
 * requests here, it does not look up MasterCredentials. The client id and secret come in the
 * params exactly as the caller gives them. RequestFactory sets the body fields and then adds the
 * common query fields.
 */
package com.yandex.passport.internal.network.backend.requests.token

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import javax.inject.Inject

/**
 * Trades an authorization code (a ChildCode, e.g. from code_for_am) for a master token, signed
 * with the client credentials the code was issued to; codeVerifier is sent when the code was
 * requested with one.
 */
class MasterTokenByCodeRequestImpl @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<MasterTokenByCodeRequestImpl.Params, MasterToken>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    MasterTokenResponseParser(),
) {

    /**
     * The base class gets the code request builder from here.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * The client id and secret are sent as given, without any lookup or transformation here.
     * codeVerifier may be null.
     */
    data class Params(
        val environment: Environment,
        val encryptedClientId: String,
        val encryptedClientSecret: String,
        val code: String,
        val codeVerifier: String?,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        /**
         * The host comes from the environment, and the location argument to create is null.
         */
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/token")
                bodyParam("grant_type", "authorization_code")
                bodyParam("code", params.code)
                // codeVerifier is handed to bodyParam as it is, null included.
                bodyParam("code_verifier", params.codeVerifier)
                bodyParam("client_id", params.encryptedClientId)
                bodyParam("client_secret", params.encryptedClientSecret)
                commonBackendQuery.execute(this)
            }.build()
    }
}
