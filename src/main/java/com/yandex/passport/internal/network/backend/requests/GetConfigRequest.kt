/*
 * Fetches a backend configuration and decodes it into a Result that lists backends, each with app
 * ids and locations. GetConfigRequest hands its injected RequestFactory and ResponseTransformer to
 * the BaseBackendRequest2 base. ResponseTransformer reads the response body as a string and
 * decodes it with the shared Backend.json instance. Missing list fields fall back to empty lists,
 * and a missing limited path prefix falls back to null.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import util.JsonUtils
import javax.inject.Inject

/**
 * Most dependencies go straight to BaseBackendRequest2; only requestFactory is kept as a field so
 * that getRequestFactory can return it.
 */
internal class GetConfigRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    responseTransformer: ResponseTransformer,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetConfigRequest.Params, GetConfigRequest.Result>(
    coroutineDispatchers = coroutineDispatchers,
    backendReporter = backendReporter,
    okHttpRequestUseCase = okHttpRequestUseCase,
    responseTransformer = responseTransformer,
) {

    override fun getRequestFactory(): RequestFactory = requestFactory

    class Params {
        // Comparing with another Params, hashing and printing throw NullPointerException.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Params) throw NullPointerException()
            return false
        }

        override fun hashCode(): Int = throw NullPointerException()

        override fun toString(): String = throw NullPointerException()
    }

    /**
     * The JSON keys are app_ids and locations, and each defaults to an empty list when absent.
     */
    @Serializable
    data class Backend(
        @SerialName("app_ids") val appIds: List<String> = emptyList(),
        val locations: List<Location> = emptyList(),
    ) {

        /**
         * mobileproxy and webam have no defaults, so a location that lacks either one fails
         * decoding.
         */
        @Serializable
        data class Location(
            @SerialName("location_id") val id: Long,
            val mobileproxy: String,
            val webam: String,
            @SerialName("webam_limited_path_prefix") val webamLimitedPathPrefix: String? = null,
        )
    }

    /**
     * A body with no backends key decodes to an empty list rather than failing.
     */
    @Serializable
    data class Result(
        val backends: List<Backend> = emptyList(),
    )

    class ResponseTransformer @Inject constructor() : ResponseParser<Result, NetworkError.ErrorResponse> {
        /**
         * use closes the response even if reading or decoding throws; only Success is returned, so
         * bad JSON surfaces as an exception.
         */
        override fun transform(response: Response): NetworkResult<Result, NetworkError.ErrorResponse> = response.use {
            val json = JsonUtils.readString(it)
            // The fully qualified name is needed because the nested Backend class shadows the
            // backend package's Backend.
            val data = com.yandex.passport.internal.network.backend.Backend.json.decodeFromString(Result.serializer(), json)
            NetworkResult.Success(data)
        }
    }

    class RequestFactory @Inject constructor() : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request {
            throw NullPointerException()
        }
    }
}
