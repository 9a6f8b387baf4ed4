/*
 * Builds and sends one POST to /1/suggest/language/ and decodes its body into Result. The base
 * class is given the dispatchers, the reporter, the HTTP use case and Result.serializer(), and it
 * gets its request builder from getRequestFactory. RequestFactory assembles the request in a fixed
 * order. It takes the base URL for the environment from RequestCreator, sets the path and the two
 * body fields, and adds the common backend query fields last.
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
 * Asks the backend which language the screens of track [SuggestedLanguageRequestParams.trackId]
 * should use, given the UI [SuggestedLanguageRequestParams.language]. The path is not in the
 * project; it follows the country suggestion call (`/1/suggest/country/`).
 */
class SuggestedLanguageRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<SuggestedLanguageRequest.SuggestedLanguageRequestParams, SuggestedLanguageRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Result.serializer(),
) {

    /**
     * The base class gets its request builder only through this override, so the injected factory
     * is the only place the request is shaped.
     */
    override fun getRequestFactory(): BackendCall<SuggestedLanguageRequestParams> = requestFactory

    /**
     * trackId may be null and language may not. Both go into the body unchanged.
     */
    data class SuggestedLanguageRequestParams(
        val environment: Environment,
        val trackId: String?,
        val language: String,
    )

    /** [language] is absent when the backend has no suggestion. */
    @Serializable
    data class Result(
        val status: String,
        val language: String? = null,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<SuggestedLanguageRequestParams> {
        override suspend fun createRequest(params: SuggestedLanguageRequestParams): Request {
            // The second argument of create is null here, while the cookie request passes its
            // location id.
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/suggest/language/")
            builder.bodyParam("track_id", params.trackId)
            builder.bodyParam("language", params.language)
            // This runs after the call's own body fields, so the common query sees a builder that
            // already holds them.
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }
}
