/*
 * Exchanges a master token through an "x-token" grant. The constructor has no @Inject, so whoever
 * creates it must build and pass the parser, the result step and the factory. CookieExtractor and
 * CookieHelperParams only delegate to BackendResponseParser and BackendResultSerializerFactory.
 * ClientOrMasterTokenRequestFactoryInterface builds the token form POST, whose x_token_client
 * fields appear only for provided credentials.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BackendResultSerializerFactory
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response

/**
 * Trades a master token for a new one ("x-token" grant): the app's client ([RequestParams.clientId],
 * [RequestParams.clientSecret]) signs the call, and caller-provided master credentials name the
 * client the new token is issued to.
 */
class ClientOrMasterTokenRequest(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    responseParser: CookieExtractor,
    resultTransformer: CookieHelperParams,
    private val requestFactory: ClientOrMasterTokenRequestFactoryInterface,
) : BaseBackendRequest<ClientOrMasterTokenRequest.RequestParams, ClientOrMasterTokenRequest.Result, NetworkError.ErrorResponse, ClientOrMasterTokenRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseParser,
    resultTransformer,
) {

    override fun getRequestFactory(): BackendCall<RequestParams> = requestFactory

    /**
     * locationId is handed to RequestCreator, which chooses the backend location from it. clientId
     * and clientSecret go into the body as the calling client.
     */
    data class RequestParams(
        val environment: Environment,
        val locationId: Long,
        val masterToken: MasterToken,
        val masterCredentials: Credentials,
        val clientId: String,
        val clientSecret: String,
    )

    /** [masterToken]: the new master token; empty or "-" when the backend issued none. */
    @Serializable
    data class Result(@SerialName("access_token") val masterToken: String? = null)

    /** Decodes the body as [Result] or the backend's error list. */
    class CookieExtractor : ResponseParser<Result, NetworkError.ErrorResponse> {
        /**
         * The parser is built once per extractor and reused for every reply; it keeps only its two
         * serializers.
         */
        private val parser = BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer())

        /**
         * The error list is passed through unchanged, so CookieHelperParams can throw its first
         * entry.
         */
        override fun transform(response: Response): NetworkResult<Result, NetworkError.ErrorResponse> =
            parser.transform(response)
    }

    /** A success gives its [Result]; a failure throws its first backend error. */
    class CookieHelperParams : BackendRequestRunner<RequestParams, Result, NetworkError.ErrorResponse, Result> {
        /**
         * The runner is reused in the same way. A failure with an empty error list ends in
         * IllegalStateException rather than a backend error.
         */
        private val runner = BackendResultSerializerFactory<RequestParams, Result>()

        override fun transform(params: RequestParams, networkResult: NetworkResult<Result, NetworkError.ErrorResponse>): Result =
            runner.transform(params, networkResult)
    }

    class ClientOrMasterTokenRequestFactoryInterface(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<RequestParams> {
        override suspend fun createRequest(params: RequestParams): Request {
            // Unlike the linkage and URI checks, this request passes the caller's locationId on to
            // RequestCreator.
            val config = requestCreator.create(params.environment, params.locationId)
            return PostRequestBuilder(config.baseUrl).apply {
                path("/1/token")
                bodyParam("grant_type", "x-token")
                // The master token travels in the body as access_token, not in an Authorization
                // header.
                bodyParam("access_token", params.masterToken.value)
                bodyParam("client_id", params.clientId)
                bodyParam("client_secret", params.clientSecret)
                // Only Credentials.ProvidedCredentials add the two x_token_client fields; any
                // other Credentials kind sends neither of them.
                val provided = params.masterCredentials as? Credentials.ProvidedCredentials
                if (provided != null) {
                    bodyParam("x_token_client_id", provided.clientCredentials.clientId)
                    bodyParam("x_token_client_secret", provided.clientCredentials.clientSecret)
                }
                // Common app and device fields are added last, after the grant fields.
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
