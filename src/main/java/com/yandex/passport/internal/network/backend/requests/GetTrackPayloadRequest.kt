package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.GetRequestBuilder
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.network.exception.NoTrackPayloadException
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Reads the payload a track holds, for the account whose master token signs the call
 * (GetTrackPayloadPerformer). Without a track id the backend looks for the account's track issued
 * after clientTimestamp: none is TRACKS_NOT_FOUND, several is TOO_MANY_TRACKS. A track without a
 * payload ends as [NoTrackPayloadException]. The first commit names no path for this call; the path
 * below is the project's own, answered by the backend stand-in.
 */
class GetTrackPayloadRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    parser: TrackPayloadParser,
    errorParser: TrackPayloadErrorParser,
    private val urlFactory: TrackPayloadUrlFactory,
) : BaseBackendRequest<GetTrackPayloadRequest.Params, GetTrackPayloadRequest.Response, NetworkError.ErrorResponse, GetTrackPayloadRequest.Response>(
    coroutineDispatchers, backendReporter, okHttpRequestUseCase, parser, errorParser
) {

    override fun getRequestFactory(): BackendCall<Params> = urlFactory

    data class Params(
        val clientTimestamp: Long,
        val masterToken: MasterToken,
        val environment: Environment,
        val trackId: String?,
    )

    @Serializable
    data class Response(val status: String, val payload: String? = null)

    /** Decodes the body into [Response] or the backend's error list. */
    class TrackPayloadParser @Inject constructor() :
        ResponseParser<Response, NetworkError.ErrorResponse> by BackendResponseParser(Response.serializer(), NetworkError.ErrorResponse.serializer())

    /** A success without a payload and a failure both end as exceptions; the first backend error is thrown. */
    class TrackPayloadErrorParser @Inject constructor() : BackendRequestRunner<Params, Response, NetworkError.ErrorResponse, Response> {
        override fun transform(params: Params, networkResult: NetworkResult<Response, NetworkError.ErrorResponse>): Response =
            when (networkResult) {
                is NetworkResult.Success -> networkResult.value.takeIf { it.payload != null }
                    ?: throw NoTrackPayloadException(params.trackId)
                is NetworkResult.Failure -> throwBackendError(
                    networkResult.value.errors.firstOrNull() ?: error("Internal error: no backend error in the failure")
                )
            }
    }

    class TrackPayloadUrlFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request =
            GetRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/track/payload/")
                header("Ya-Consumer-Authorization", "OAuth " + params.masterToken.value)
                queryParam("track_id", params.trackId)
                queryParam("client_timestamp", params.clientTimestamp.toString())
                commonBackendQuery.execute(this)
            }.build()
    }
}
