/*
 * Exchanges an account's master token for a client token and gives that token an absolute expiry.
 * TokenRequestArgs builds the x-token POST. TokenHelper decodes the reply into Response or the
 * backend error list. ResponseTransformer2 then converts a Response into TokenResult using the
 * injected Clock. run does not enter the base pipeline directly. It gives
 * UsingMasterTokenRequestUseCase the params and a lambda that calls back into super.run.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.Clock
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.AccountBackendResponse
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BackendResultSerializerFactory
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Trades an account's master token for a client token of the client [TokenRequestParams.clientCredentials]
 * names ("x-token" grant on /1/token); run inside the master-token use case, so a call without a
 * master token fails before anything is sent.
 */
class TokenRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    resultTransformer: ResponseTransformer2,
    responseParser: TokenHelper,
    private val requestFactory: TokenRequestArgs,
    private val usingMasterTokenRequestUseCase: UsingMasterTokenRequestUseCase<TokenRequestParams, TokenResult>,
) : BaseBackendRequest<TokenRequest.TokenRequestParams, TokenRequest.Response, NetworkError.ErrorResponse, TokenRequest.TokenResult>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseParser,
    resultTransformer,
) {

    /**
     * The base class gets the request builder from here.
     */
    override fun getRequestFactory(): BackendCall<TokenRequestParams> = requestFactory

    /**
     * The lambda bridges to the suspending super.run with runBlocking. The thread that invokes the
     * lambda is therefore blocked until the request finishes, and what the lambda returns is what
     * the use case receives.
     */
    override suspend fun run(params: TokenRequestParams): Result<TokenResult> =
        usingMasterTokenRequestUseCase.execute(
            UsingMasterTokenRequestUseCase.Params(params) { runBlocking { super.run(it) } }
        )

    /**
     * The params implement AccountBackendResponse, so the master token can also be read through
     * getMasterToken. The JvmName on the property getter renames it to masterTokenValue, which
     * keeps it from clashing with that override's getMasterToken signature on the JVM.
     */
    data class TokenRequestParams(
        val environment: Environment,
        @get:JvmName("masterTokenValue") val masterToken: MasterToken,
        val clientCredentials: ClientCredentials,
    ) : AccountBackendResponse {
        override fun getMasterToken(): MasterToken = masterToken
    }

    /** [expiresAt]: when the token expires, by the device's clock. */
    class TokenResult(val clientToken: ClientToken, val expiresAt: Long)

    /**
     * expires_in defaults to 0 when the reply omits it, and then expiresAt equals the current
     * clock reading. access_token has no default, so a reply without it fails to decode.
     */
    @Serializable
    class Response(
        @SerialName("access_token") val accessToken: String,
        @SerialName("expires_in") val expiresIn: Long = 0,
    )

    /** Decodes the body as [Response] or the backend's error list. */
    class TokenHelper @Inject constructor() : ResponseParser<Response, NetworkError.ErrorResponse> {
        /**
         * A successful body decodes as Response and an error body as NetworkError.ErrorResponse.
         * Picking between the two is left to BackendResponseParser.
         */
        private val parser = BackendResponseParser(Response.serializer(), NetworkError.ErrorResponse.serializer())

        override fun transform(response: okhttp3.Response): NetworkResult<Response, NetworkError.ErrorResponse> =
            parser.transform(response)
    }

    /** A success gives the token, its expiry counted from now; a failure throws its first backend error. */
    class ResponseTransformer2 @Inject constructor(private val clock: Clock) :
        BackendRequestRunner<TokenRequestParams, Response, NetworkError.ErrorResponse, TokenResult> {
        /**
         * runner unwraps the NetworkResult. The code below uses only its Response, so it never
         * handles a failure value itself.
         */
        private val runner = BackendResultSerializerFactory<TokenRequestParams, Response>()

        override fun transform(params: TokenRequestParams, networkResult: NetworkResult<Response, NetworkError.ErrorResponse>): TokenResult {
            val response = runner.transform(params, networkResult)
            // expires_in is multiplied by 1000 and added to clock.now(). For example, expires_in
            // 3600 with now() = 1,000,000 gives expiresAt 4,600,000, and expires_in 0 gives
            // 1,000,000.
            return TokenResult(ClientToken(response.accessToken), clock.now() + response.expiresIn * 1000)
        }
    }

    class TokenRequestArgs @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<TokenRequestParams> {
        /**
         * The form body holds the grant type, the master token and the client credentials, and the
         * common query fields are appended after them.
         */
        override suspend fun createRequest(params: TokenRequestParams): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/token")
                bodyParam("grant_type", "x-token")
                // The master token's value goes in the field named access_token, not in a header.
                bodyParam("access_token", params.masterToken.value)
                bodyParam("client_id", params.clientCredentials.clientId)
                bodyParam("client_secret", params.clientCredentials.clientSecret)
                commonBackendQuery.execute(this)
            }.build()
    }
}
