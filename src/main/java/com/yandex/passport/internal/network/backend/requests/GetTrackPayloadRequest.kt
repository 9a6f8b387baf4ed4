/*
 * Posts a track id under a master token and decodes the reply into Response. A custom Parser
 * rejects a successful reply that lacks a payload. RequestFactory builds the request from Params.
 * Parser wraps the stock BackendResponseParser, adds only the payload check and passes error
 * responses through unchanged.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.network.exception.NoTrackPayloadException
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Reads the payload of a backend track for the account of [Params.masterToken] (the one asked to
 * confirm it); a track without payload fails with [NoTrackPayloadException].
 */
class GetTrackPayloadRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetTrackPayloadRequest.Params, GetTrackPayloadRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Parser,
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory is the one used.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * clientTimestamp is sent as client_ts in decimal form; trackId may be null and is handed to
     * bodyParam as is.
     */
    data class Params(val clientTimestamp: Long, val masterToken: MasterToken, val environment: Environment, val trackId: String?)

    /**
     * payload defaults to null so that a body without it still decodes; Parser then turns that
     * case into an exception.
     */
    @Serializable
    data class Response(val payload: String? = null)

    /**
     * As an object, Parser is one instance shared by every call of this request, along with the
     * inner parser it holds.
     */
    private object Parser : ResponseParser<Response, NetworkError.ErrorResponse> {
        private val parser = BackendResponseParser(Response.serializer(), NetworkError.ErrorResponse.serializer())

        /**
         * Only successes are checked, and an error response comes back as a Failure untouched. A
         * success whose payload is null throws NoTrackPayloadException out of transform instead of
         * returning a result. For example, {"payload":"x"} passes, while {} or {"payload":null}
         * throws.
         */
        override fun transform(response: okhttp3.Response): NetworkResult<Response, NetworkError.ErrorResponse> =
            parser.transform(response).also { if (it is NetworkResult.Success && it.value.payload == null) throw NoTrackPayloadException() }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/track/payload/")
                // The master token goes into Ya-Consumer-Authorization in the form "OAuth
                // <token>".
                header("Ya-Consumer-Authorization", "OAuth ${params.masterToken.value}")
                bodyParam("track_id", params.trackId)
                bodyParam("client_ts", params.clientTimestamp.toString())
                // The shared query fields are added last, after the call-specific fields.
                commonBackendQuery.execute(this)
            }.build()
    }
}
