package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.GetRequestBuilder
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BackendResultSerializerFactory
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import javax.inject.Inject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import util.readBodyString

/**
 * Fetches the badges specification: which badges each application shows and their texts. The
 * result keeps the raw JSON ([Result.config]) to be cached as is; it is read back with
 * [Response]. (The endpoint's path is not named anywhere else in the SDK; this one is ours.)
 */
internal class GetBadgesSpecificationRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest<GetBadgesSpecificationRequest.Request, GetBadgesSpecificationRequest.Result, NetworkError.ErrorResponse, GetBadgesSpecificationRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    RawConfigParser(),
    BackendResultSerializerFactory(),
) {

    override fun getRequestFactory(): BackendCall<Request> = requestFactory

    data class Request(val environment: Environment)

    /** The specification as the backend sent it. */
    data class Result(val config: String)

    @Serializable
    data class Response(
        val groups: List<Group> = emptyList(),
        val badges: List<BadgeInfo> = emptyList(),
    )

    /** The badges ([names] are badge ids) one application shows on one platform. */
    @Serializable
    data class Group(
        val platform: String,
        @SerialName("package_name") val packageName: String? = null,
        val names: List<String> = emptyList(),
    )

    /** A badge: titles and texts by language. */
    @Serializable
    data class BadgeInfo(
        val id: String,
        val titles: Map<String, String> = emptyMap(),
        val texts: Map<String, Texts> = emptyMap(),
    )

    @Serializable
    data class Texts(val subtitle: String, val description: String)

    /** Checks that the body reads as a specification (or an error) and keeps its raw text. */
    private class RawConfigParser : ResponseParser<Result, NetworkError.ErrorResponse> {
        override fun transform(response: okhttp3.Response): NetworkResult<Result, NetworkError.ErrorResponse> {
            val body = response.readBodyString()
            val copy = response.newBuilder().body(body.toResponseBody("application/json".toMediaType())).build()
            return when (val parsed = BackendResponseParser(Response.serializer(), NetworkError.ErrorResponse.serializer()).transform(copy)) {
                is NetworkResult.Success -> NetworkResult.Success(Result(body))
                is NetworkResult.Failure -> parsed
            }
        }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Request> {
        override suspend fun createRequest(params: Request): okhttp3.Request {
            val config = requestCreator.create(params.environment, 0L)
            return GetRequestBuilder(config.baseUrl).apply {
                path("/1/badges/specification/")
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
