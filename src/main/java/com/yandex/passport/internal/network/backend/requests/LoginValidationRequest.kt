/*
 * Checks a proposed login against the backend within a registration track. It yields null when the
 * login is accepted, or the text of the first backend error otherwise. The inherited execute takes
 * Params, RequestFactory builds the POST to the validation endpoint, and BackendResponseParser
 * decodes the reply into Result or NetworkError.ErrorResponse. ValidationErrorTransformer then
 * turns that into the nullable String declared as this request's output type. Unlike the
 * suggestions request, a failure response comes back as a value rather than being thrown.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.common.coroutine.CoroutineDispatchers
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
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import kotlinx.serialization.Serializable
import javax.inject.Inject

class LoginValidationRequest @Inject internal constructor(
        coroutineDispatchers: CoroutineDispatchers,
        okHttpRequestUseCase: OkHttpRequestUseCase,
        backendReporter: NetworkReporter,
        resultTransformer: ValidationErrorTransformer,
        private val requestFactory: RequestFactory
) : BaseBackendRequest<LoginValidationRequest.Params, LoginValidationRequest.Result, NetworkError.ErrorResponse, String?>(
        coroutineDispatchers,
        backendReporter,
        okHttpRequestUseCase,
        BackendResponseParser(
                successSerializer = Result.serializer(),
                failSerializer = NetworkError.ErrorResponse.serializer()
        ),
        resultTransformer
) {

    override fun getRequestFactory(): RequestFactory = requestFactory

    /**
     * Here login is non-null, unlike in LoginSuggestionsRequest.Params, so every validation
     * request carries a login to check.
     */
    data class Params(
            val environment: Environment,
            val trackId: String,
            val login: String
    ) {
        override fun toString(): String {
            return "Params(environment=$environment, trackId=$trackId, login=$login)"
        }
    }

    class RequestFactory @Inject constructor(
            private val requestCreator: RequestCreator,
            private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {
        /**
         * Builds a POST form request against the environment's base URL with only track_id and
         * login in the body. The login is sent as given, with no encoding step in this class, and
         * commonBackendQuery receives the builder before build.
         */
        override suspend fun createRequest(params: Params): Request {
            val config = requestCreator.create(params.environment, null)
            val requestBuilder = PostRequestBuilder(config.baseUrl)
            requestBuilder.path("/1/bundle/validate/login/")
            requestBuilder.bodyParam("track_id", params.trackId)
            requestBuilder.bodyParam("login", params.login)
            commonBackendQuery.execute(requestBuilder)
            return requestBuilder.build()
        }
    }

    class ValidationErrorTransformer @Inject constructor() :
            BackendRequestRunner<Params, Result, NetworkError.ErrorResponse, String?> {
        /**
         * A null return means the login passed validation, and any non-null string is the
         * backend's error text.
         */
        override fun transform(
                params: Params,
                result: NetworkResult<Result, NetworkError.ErrorResponse>
        ): String? =
                when (result) {
                    is NetworkResult.Success -> {
                        // no error
                        null
                    }
                    is NetworkResult.Failure -> {
                        // the first backend error is reported as the validation error text
                        result.value.errors.first().toString()
                    }
                }
    }


    /**
     * Only status is decoded from a success body, and the transformer ignores it and returns null.
     */
    @Serializable
    data class Result(val status: String) {
        override fun toString(): String {
            return "Result(status=$status)"
        }
    }

}
