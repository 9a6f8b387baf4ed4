/*
 * Registers a phonish account for a track and turns the reply into tokens plus parsed user info.
 * RequestFactory posts the track id to the register endpoint. ResponseTransformer decodes the body
 * into a NetworkResult of Result or NetworkError.ErrorResponse. On success, NetworkResults.map
 * turns Result into RegisterPhonishResult, building UserInfo from the same raw body, the ETag
 * header and the current clock time; a failure passes through unchanged. BaseBackendRequest2
 * receives this transformer in place of a serializer-based parser.
 */
package com.yandex.passport.internal.network.backend.requests

import javax.inject.Inject
import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.Backend
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import util.readBodyString

internal class RegisterPhonishRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    responseTransformer: RegisterPhonishRequest.ResponseTransformer,
    requestFactory: RegisterPhonishRequest.RequestFactory,
) :
    BaseBackendRequest2<
        RegisterPhonishRequest.Params,
        RegisterPhonishRequest.RegisterPhonishResult
        >(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseTransformer) {

    // Kept from the injected constructor argument, so getRequestFactory returns the same factory
    // object on every call.
    private val requestFactory = requestFactory

    override fun getRequestFactory(): RequestFactory = requestFactory

    internal data class Params(
        val environment: Environment,
        val trackId: String?
    )

    // Only ResponseTransformer builds this: status and both tokens are copied from Result, while
    // userInfo is parsed from the whole raw body.
    internal data class RegisterPhonishResult(
        val status: String,
        val masterToken: String,
        val clientToken: String?,
        val userInfo: UserInfo
    )

    internal class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request {
            // The location id is fixed at 0L here, whereas the cookie request takes it from its
            // Params.
            val requestConfiguration = requestCreator.create(params.environment, 0L)

            val postRequestBuilder = PostRequestBuilder(requestConfiguration.baseUrl)
            postRequestBuilder.path("/1/bundle/mobile/register/phonish/")

            postRequestBuilder.bodyParam("track_id", params.trackId)

            commonBackendQuery.execute(postRequestBuilder)

            return postRequestBuilder.build()
        }
    }

    class ResponseTransformer @Inject constructor(
        private val clock: Clock,
    ) : ResponseParser<RegisterPhonishResult, NetworkError.ErrorResponse> {

        override fun transform(response: Response): NetworkResult<RegisterPhonishResult, NetworkError.ErrorResponse> {
            // The body is read once into a string because it is needed twice, first decoded as a
            // NetworkResult and then passed to UserInfo.create; an OkHttp response body can be
            // consumed only once.
            val rawResponseBody = response.readBodyString()
            return NetworkResults.map(
                Backend.json.decodeFromString(
                    NetworkResult.serializer(
                        Result.serializer(),
                        NetworkError.ErrorResponse.serializer()
                    ),
                    rawResponseBody
                )
            ) {
                // Runs only for a successful result; header returns null when the response has no
                // ETag, and that null is passed to UserInfo.create as it is, along with
                // clock.now().
                val etag = response.header("ETag")
                val userInfo = UserInfo.create(clock.now(), rawResponseBody, etag)
                RegisterPhonishResult(
                    status = it.status,
                    masterToken = it.masterToken,
                    clientToken = it.clientToken,
                    userInfo = userInfo
                )
            }
        }
    }

    // Wire names differ from field names: x_token fills masterToken and access_token fills
    // clientToken, which is null when that key is missing from the body.
    @Serializable
    data class Result(
        val status: String,
        @SerialName("x_token")
        val masterToken: String,
        @SerialName("access_token")
        val clientToken: String? = null
    )
}

/** Keeps a failure as it is and turns a success's value with [transform]. */
private object NetworkResults {
    fun <R, E, T> map(result: NetworkResult<R, E>, transform: (R) -> T): NetworkResult<T, E> = when (result) {
        is NetworkResult.Success -> NetworkResult.Success(transform(result.value))
        is NetworkResult.Failure -> result
    }
}
