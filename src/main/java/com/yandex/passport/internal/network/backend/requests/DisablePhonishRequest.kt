/*
 * Disables a phonish account. RequestFactory posts to the phonish disable bundle with the master
 * token in Ya-Consumer-Authorization. ResponseTransformer checks that the body decodes as Result
 * and reduces a success to Unit. BaseBackendRequest2 then throws the first backend error of a
 * failure, and anything thrown ends up in the returned Result.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

/**
 * Disables (deletes for good) a phonish account: the account, authorized by its own master
 * token, asks the backend to drop it. A success carries nothing but its status. The path is not
 * in the project.
 */
class DisablePhonishRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<DisablePhonishRequest.DisablePhonishRequestParams, Unit>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    ResponseTransformer(),
) {

    override fun getRequestFactory(): BackendCall<DisablePhonishRequestParams> = requestFactory

    /**
     * The params have no location, so the request always goes to location 0.
     */
    data class DisablePhonishRequestParams(
        val environment: Environment,
        val masterToken: MasterToken,
    )

    /**
     * status must be present for a success to decode, but its value is never looked at.
     */
    @Serializable
    data class Result(val status: String)

    /**
     * Passed to the constructor of BaseBackendRequest2 that takes a ResponseParser, so the
     * serializer-only constructor isn't used.
     */
    class ResponseTransformer : ResponseParser<Unit, NetworkError.ErrorResponse> {
        private val parser = BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer())

        /**
         * A failure is returned unchanged so its error list still reaches the thrown backend
         * error. A success drops its status and keeps only Unit.
         */
        override fun transform(response: Response): NetworkResult<Unit, NetworkError.ErrorResponse> =
            when (val result = parser.transform(response)) {
                is NetworkResult.Success -> NetworkResult.Success(Unit)
                is NetworkResult.Failure -> result
            }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<DisablePhonishRequestParams> {
        override suspend fun createRequest(params: DisablePhonishRequestParams): Request {
            // Passing null makes RequestCreator use location 0.
            val config = requestCreator.create(params.environment, null)
            return PostRequestBuilder(config.baseUrl).apply {
                path("/1/bundle/phonish/disable/")
                // The account's own master token authorizes the call. The body holds nothing but
                // the common values added next.
                header("Ya-Consumer-Authorization", "OAuth ${params.masterToken.value}")
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
