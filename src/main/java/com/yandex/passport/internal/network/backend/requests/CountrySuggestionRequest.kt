/*
 * Asks the backend which countries to suggest for a given track. The nested RequestFactory turns
 * Params into a POST request, and the base class sends it through the OkHttp use case on the
 * injected dispatchers. The base class then decodes the JSON body with Result.serializer(). The
 * base class gets the factory only through getRequestFactory.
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
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

internal class CountrySuggestionRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<CountrySuggestionRequest.Params, CountrySuggestionRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Result.serializer(),
) {

    /**
     * Hands the base class the injected factory, so each call builds its request from the Params
     * passed to it.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    data class Params(
        val environment: Environment,
        val trackId: String,
    )

    /**
     * The backend's "country" array is decoded into countries, and any other JSON field is left to
     * the serializer's configuration.
     */
    @Serializable
    data class Result(
        val status: String,
        @SerialName("country")
        val countries: List<String>
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // The location id is null here, so the base URL depends only on the environment.
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/suggest/country/")
            builder.bodyParam("track_id", params.trackId)
            // The shared query parameters are added after track_id and before build(), so they end
            // up in the same request.
            commonBackendQuery.execute(builder)

            return builder.build()
        }
    }
}
