/*
 * Checks account linkage through the general BaseBackendRequest. The injected Result parser
 * decodes the body as Response or as the backend's error list, and the Error runner returns the
 * linkage or throws the first error. RequestFactory builds the form POST. Both transformer classes
 * repeat what BackendResponseParser and BackendResultSerializerFactory do, as injectable types, so
 * the constructor can receive them.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.BaseCredentials
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response as HttpResponse
import javax.inject.Inject

/**
 * Asks the backend whether the accounts of two master tokens are linked: the answer is the
 * linkage of the pair ("linked" or "not_linked").
 */
class CheckLinkageRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    responseTransformer: Result,
    resultTransformer: Error,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest<CheckLinkageRequest.Params, CheckLinkageRequest.Response, NetworkError.ErrorResponse, CheckLinkageRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseTransformer,
    resultTransformer,
) {

    /**
     * run calls this for every request, so the same injected factory builds each one.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * [token] and [otherToken] are the master tokens of the two accounts; [clientTimestamp] is the
     * client's timestamp of the first account, sent as client_ts; [clientCredentials] the SDK's own
     * client credentials.
     */
    data class Params(
        val token: String,
        val otherToken: String,
        val clientTimestamp: Long,
        val clientCredentials: BaseCredentials,
        val environment: Environment,
    )

    /**
     * Only linkage is decoded. Its value is passed on as a string and is not checked against any
     * set of values.
     */
    @Serializable
    data class Response(@SerialName("linkage") val linkage: String)

    /** Decodes the body into the linkage or the backend's errors. */
    class Result @Inject constructor() : ResponseParser<Response, NetworkError.ErrorResponse> {
        /**
         * A new BackendResponseParser is built on each call; it holds nothing but the two
         * serializers.
         */
        override fun transform(response: HttpResponse): NetworkResult<Response, NetworkError.ErrorResponse> =
            BackendResponseParser(Response.serializer(), NetworkError.ErrorResponse.serializer()).transform(response)
    }

    /** The linkage, or the first backend error thrown. */
    class Error @Inject constructor() : BackendRequestRunner<Params, Response, NetworkError.ErrorResponse, Response> {
        /**
         * A failure with an empty error list makes error() throw IllegalStateException. run's
         * runCatching puts that into the returned Result too.
         */
        override fun transform(params: Params, networkResult: NetworkResult<Response, NetworkError.ErrorResponse>): Response =
            when (networkResult) {
                is NetworkResult.Success -> networkResult.value
                is NetworkResult.Failure -> throwBackendError(
                    networkResult.value.errors.firstOrNull()
                        ?: error("Internal error: Can't throw exception for error list ${networkResult.value.errors}")
                )
            }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        /**
         * Passing null as the location makes RequestCreator use location 0, whatever account the
         * tokens belong to.
         */
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/account/linkage/")
                // The first token authorizes the call; the second one travels only as a body
                // field.
                header("Authorization", "OAuth " + params.token)
                bodyParam("other_token", params.otherToken)
                // The SDK's client credentials are sent in their encrypted form, as
                // BaseCredentials holds them.
                bodyParam("client_id", params.clientCredentials.encryptedId)
                bodyParam("client_secret", params.clientCredentials.encryptedSecret)
                // The timestamp goes as its decimal string, e.g. 1700000000 is sent as
                // "1700000000".
                bodyParam("client_ts", params.clientTimestamp.toString())
                // Adds the app, SDK and device fields to the same form body, after the call's own
                // fields.
                commonBackendQuery.execute(this)
            }.build()
    }
}
