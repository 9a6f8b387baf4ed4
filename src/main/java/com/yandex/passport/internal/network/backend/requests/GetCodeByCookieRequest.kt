/*
 * Exchanges a session cookie for a short-lived code through a POST to the backend's code_for_am
 * bundle endpoint. The base request takes Params, gets an OkHttp request from RequestFactory,
 * parses the reply with either the Result or the ErrorResponse serializer, and passes that
 * NetworkResult to ResultTransformer. The factory sends the cookie and its host as headers and the
 * environment's client credentials in the body. The transformer turns success into a ChildCode and
 * failure into a thrown backend error. Params.environment picks both the base URL and the
 * credentials, and it is also copied into the ChildCode.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

class GetCodeByCookieRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    resultTransformer: ResultTransformer,
    requestFactory: RequestFactory
) : BaseBackendRequest<GetCodeByCookieRequest.Params, GetCodeByCookieRequest.Result, NetworkError.ErrorResponse, ChildCode>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer()),
    resultTransformer
) {

    /**
     * Kept so that getRequestFactory can hand the injected factory back to the base request.
     */
    private val requestFactory = requestFactory

    override fun getRequestFactory() = requestFactory

    /**
     * The cookie must carry a non-null value, or createRequest throws before anything is sent.
     */
    data class Params(val environment: Environment2, val cookie: Cookie)

    /**
     * JSON keys are bound by SerialName, so renaming a property does not change the expected key.
     * No field has a default, so kotlinx.serialization requires all three keys in a success body.
     */
    @Serializable
    data class Result(
        @SerialName("status") val status: String,
        @SerialName("code") val codeValue: String,
        @SerialName("expires_in") val expiresIn: Int
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentialsProvider: MasterCredentials,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Resolved from the same environment that selects the base URL below, so the
            // credentials and the URL always come from one Params.environment.
            val masterCredentials = masterCredentialsProvider.forEnvironment(params.environment)
            val cookie = params.cookie
            // Throws IllegalStateException when the cookie has no value, before any network call
            // is made.
            val cookieValue = checkNotNull(cookie.value)
            val url = requestCreator.create(params.environment, 0L).baseUrl
            return PostRequestBuilder(url).apply {
                path("/1/bundle/auth/oauth/code_for_am/")
                // The cookie and the host travel as headers, while the client id and secret go in
                // the POST body.
                header("Ya-Client-Cookie", cookieValue)
                header("Ya-Client-Host", cookie.host)
                bodyParam("client_id", masterCredentials.clientId)
                bodyParam("client_secret", masterCredentials.clientSecret)
                // Runs last so the shared query can add its parameters to this same builder before
                // build.
                commonBackendQuery.execute(this)
            }.build()
        }
    }

    class ResultTransformer @Inject constructor() : BackendRequestRunner<Params, Result, NetworkError.ErrorResponse, ChildCode> {
        override fun transform(params: Params, result: NetworkResult<Result, NetworkError.ErrorResponse>): ChildCode =
            when (result) {
                is NetworkResult.Success -> {
                    val params1 = params as Params
                    val value = result.value as Result
                    // Argument order is expires_in, then environment, then code. For example,
                    // expires_in 600 with code "abc" gives ChildCode(600, params.environment,
                    // "abc").
                    ChildCode(value.expiresIn, params1.environment, value.codeValue)
                }

                is NetworkResult.Failure -> {
                    // Any further errors after the first are dropped. An empty list reaches
                    // error(), which throws IllegalStateException with the list in its message.
                    val errors = (result.value as NetworkError.ErrorResponse).errors
                    // Throws for the first reported backend error
                    val firstError = errors.firstOrNull()
                        ?: error("Internal error: Can't throw exception for error list $errors")
                    throwBackendError(firstError)
                }
            }
    }

}
