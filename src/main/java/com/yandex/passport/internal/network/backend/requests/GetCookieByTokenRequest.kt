/*
 * Builds the backend request that trades a master token for a list of cookies, and decodes the
 * reply. RequestFactory turns Params into a POST request. The enclosing class hands that factory
 * to BaseBackendRequest, along with a BackendResponseParser built from the Result and
 * NetworkError.ErrorResponse serializers.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.BackendResultSerializerFactory
import com.yandex.passport.internal.report.reporters.NetworkReporter
import com.yandex.passport.internal.network.backend.BackendResponseParser
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

internal class GetCookieByTokenRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    requestFactory: GetCookieByTokenRequest.RequestFactory
) : BaseBackendRequest<
        GetCookieByTokenRequest.Params,
        GetCookieByTokenRequest.Result,
        NetworkError.ErrorResponse,
        GetCookieByTokenRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    BackendResponseParser(
        Result.serializer(),
        NetworkError.ErrorResponse.serializer()
    ),
    BackendResultSerializerFactory()
) {

    /**
     * Kept from the injected constructor argument, so getRequestFactory returns the same factory
     * object on every call.
     */
    private val requestFactory = requestFactory

    override fun getRequestFactory() = requestFactory

    /**
     * environment and locationId pick the base URL through RequestCreator; masterToken is sent in
     * the Ya-Consumer-Authorization header with an "OAuth " prefix, for example "OAuth abc" for a
     * token "abc".
     */
    internal data class Params(
        val environment: Environment,
        val locationId: Long,
        val masterToken: String
    )

    internal class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request {
            val requestConfiguration = requestCreator.create(params.environment, params.locationId)

            val postRequestBuilder = PostRequestBuilder(requestConfiguration.baseUrl)
            postRequestBuilder.path("/1/bundle/auth/token/instantly/")

            postRequestBuilder.header("Ya-Client-Host", "passport.yandex.ru")
            postRequestBuilder.header("Ya-Client-Cookie", "")
            val authorization: String? = "OAuth ${params.masterToken}"
            if (authorization != null) {
                postRequestBuilder.header("Ya-Consumer-Authorization", authorization)
            }

            // Runs after every header is set and before build(), so whatever this shared query
            // step adds to the builder is part of the built request.
            commonBackendQuery.execute(postRequestBuilder)

            return postRequestBuilder.build()
        }
    }

    /**
     * Neither field has a default, so a success body that lacks status or cookies fails to decode
     * into this class.
     */
    @Serializable
    data class Result(
        val status: String,
        val cookies: List<String>
    )
}
