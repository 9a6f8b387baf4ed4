/*
 * Posts a client id and secret with a master token and reports only success or failure, as Unit.
 * ResponseTransformer decodes the reply into Result with the stock parser. It then drops the
 * content on success and passes an error response through. Callers therefore learn only whether
 * the backend accepted the call. RequestFactory builds the request from Params.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Revokes a master token: the client it was issued to ([Params.clientId], [Params.clientSecret])
 * asks the backend to drop it. The path is not in the project.
 */
class RevokeMasterTokenRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<RevokeMasterTokenRequest.Params, Unit>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    ResponseTransformer(),
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory is the one used.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * Only forwards to the base class's run. The full name kotlin.Result is needed because the
     * nested Result class would otherwise shadow it.
     */
    override suspend fun run(params: Params): kotlin.Result<Unit> = super.run(params)

    /**
     * clientId and clientSecret are sent as body fields. masterToken is a plain string here, not a
     * MasterToken, and is put into the header text as it stands.
     */
    data class Params(
        val environment: Environment,
        val clientId: String,
        val clientSecret: String,
        val masterToken: String?,
    )

    /**
     * Decoded only to check the reply: status has no default, so a success body without it fails
     * to decode.
     */
    @Serializable
    data class Result(val status: String)

    /** Only the status matters: a success carries nothing else. */
    class ResponseTransformer : com.yandex.passport.internal.network.backend.ResponseParser<Unit, com.yandex.passport.common.network.NetworkError.ErrorResponse> {
        // Built once per ResponseTransformer, and a new ResponseTransformer is created for each
        // GetQrLinkRequest-style construction of this request class.
        private val parser = com.yandex.passport.internal.network.backend.BackendResponseParser(
            Result.serializer(),
            com.yandex.passport.common.network.NetworkError.ErrorResponse.serializer(),
        )

        // A success becomes Success(Unit), discarding status; a Failure is returned as it came,
        // still carrying the backend's ErrorResponse.
        override fun transform(response: okhttp3.Response) = when (val result = parser.transform(response)) {
            is com.yandex.passport.common.network.NetworkResult.Success -> com.yandex.passport.common.network.NetworkResult.Success(Unit)
            is com.yandex.passport.common.network.NetworkResult.Failure -> result
        }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/bundle/oauth/token/revoke/")
            // The token goes into Ya-Consumer-Authorization in the form "OAuth <token>"; the
            // client pair goes into the body.
            builder.header("Ya-Consumer-Authorization", "OAuth ${params.masterToken}")
            builder.bodyParam("client_id", params.clientId)
            builder.bodyParam("client_secret", params.clientSecret)
            // The shared query fields are added last, after the client pair.
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }
}
