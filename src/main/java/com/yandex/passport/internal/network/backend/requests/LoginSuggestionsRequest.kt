/*
 * Asks the backend for login suggestions within a registration track and returns them as a list of
 * strings. A caller passes Params to sendRequest or sendRequestAsync, which URL-encode the first
 * and last names and hand the copy to the inherited execute. RequestFactory turns those params
 * into a POST form request, BackendResponseParser decodes the reply into Result or
 * NetworkError.ErrorResponse, and SuggestionsTransformer maps that into LoginSuggestions or
 * throws. The injected RequestFactory is returned from getRequestFactory, which is how the base
 * class obtains it.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.BackendError
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import kotlinx.serialization.Serializable
import util.UrlEncoder
import javax.inject.Inject

class LoginSuggestionsRequest @Inject internal constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    resultTransformer: SuggestionsTransformer,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest<LoginSuggestionsRequest.Params, LoginSuggestionsRequest.Result, NetworkError.ErrorResponse, LoginSuggestionsRequest.LoginSuggestions>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    BackendResponseParser(
        successSerializer = Result.serializer(),
        failSerializer = NetworkError.ErrorResponse.serializer(),
    ),
    resultTransformer
) {

    override fun getRequestFactory(): RequestFactory = requestFactory

    /**
     * Names are encoded before the request is built, so RequestFactory puts the encoded values
     * straight into the body. The outcome of execute is unwrapped with getOrThrow, so a failure
     * reaches the caller as an exception rather than as a return value.
     */
    suspend fun sendRequest(params: Params): LoginSuggestions {
        val encodedParams = params.copy(
            firstName = UrlEncoder.encode(params.firstName),
            lastName = UrlEncoder.encode(params.lastName)
        )
        return execute(encodedParams).getOrThrow()
    }

    /**
     * Takes the same steps and returns the same result as sendRequest: encode the names, execute,
     * then unwrap.
     */
    suspend fun sendRequestAsync(params: Params): LoginSuggestions {
        val encodedParams = params.copy(
            firstName = UrlEncoder.encode(params.firstName),
            lastName = UrlEncoder.encode(params.lastName)
        )
        return execute(encodedParams).getOrThrow()
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {
        /**
         * Resolves the base URL for the params' environment and fills the POST body with track_id,
         * login, language, firstname and lastname, the last two already encoded by the send
         * methods. commonBackendQuery receives the builder before build, so whatever it adds ends
         * up in this same request.
         */
        override suspend fun createRequest(params: Params): Request {
            val config = requestCreator.create(params.environment, null)
            val requestBuilder = PostRequestBuilder(config.baseUrl)
            requestBuilder.path("/1/suggest/login/")
            requestBuilder.bodyParam("track_id", params.trackId)
            requestBuilder.bodyParam("login", params.login)
            requestBuilder.bodyParam("language", params.language)
            requestBuilder.bodyParam("firstname", params.firstName)
            requestBuilder.bodyParam("lastname", params.lastName)
            commonBackendQuery.execute(requestBuilder)
            return requestBuilder.build()
        }
    }

    class SuggestionsTransformer @Inject internal constructor() :
        BackendRequestRunner<Params, Result, NetworkError.ErrorResponse, LoginSuggestions> {
        override fun transform(
            params: Params,
            result: NetworkResult<Result, NetworkError.ErrorResponse>
        ): LoginSuggestions =
            when (result) {
                is NetworkResult.Success -> {
                    // Only the logins list is kept; the status field of the decoded Result is
                    // dropped.
                    LoginSuggestions(result.value.logins)
                }
                is NetworkResult.Failure -> {
                    val errors = result.value.errors
                    // the first backend error is rethrown as an exception
                    for (error in errors) {
                        throwBackendError(error)
                    }
                    // Reached only if the loop never throws, for example when errors is empty.
                    // error() then throws IllegalStateException carrying the list, so transform
                    // never returns normally on a failure.
                    error("Internal error: Can't throw exception for error list $errors")
                }
            }
    }

    /**
     * login, firstName and lastName are nullable, while environment, trackId and language must
     * always be given.
     */
    data class Params(
        val environment: Environment,
        val trackId: String,
        val login: String?,
        val language: String,
        val firstName: String?,
        val lastName: String?
    ) {
        override fun toString(): String {
            return "Params(environment=$environment, trackId=$trackId, login=$login, language=$language, firstName=$firstName, lastName=$lastName)"
        }
    }

    data class LoginSuggestions(val logins: List<String>)

    /**
     * Success body shape decoded by BackendResponseParser: a status string plus the suggested
     * logins.
     */
    @Serializable
    data class Result(val status: String, val logins: List<String>) {
        override fun toString(): String {
            return "Result(status=$status, logins=$logins)"
        }
    }
}
