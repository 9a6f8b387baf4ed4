/*
 * Sends a social task id to /1/bundle/auth/social/task/ and returns the master token found in the
 * reply's x_token field. It has its own ResponseTransformer rather than the shared parser, because
 * that parser reads access_token and this reply carries the token under x_token. The transformer
 * turns a decoded success into MasterToken and returns a failure unchanged. RequestFactory signs
 * with the environment's MasterCredentials and adds the common query fields last.
 */
package com.yandex.passport.internal.network.backend.requests.token

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

/**
 * Trades the task id that a social (mail OAuth) sign-in finished with for the master token of the
 * account it signed in, signed with the SDK's client credentials of the environment.
 */
class GetMasterTokenByMailishSocialTaskIdRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetMasterTokenByMailishSocialTaskIdRequest.Params, MasterToken>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    ResponseTransformer(),
) {

    /**
     * The base class gets the task-id request builder from here.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * socialTaskId goes to the body as task_id, and environment picks the host and the
     * credentials.
     */
    data class Params(val environment: Environment, val socialTaskId: String)

    /**
     * x_token has no default, so a reply without it fails to decode.
     */
    @Serializable
    data class Result(@SerialName("x_token") val masterToken: String)

    /**
     * This transformer is built directly in the superclass constructor call rather than injected.
     * Its only state is the parser below.
     */
    class ResponseTransformer : ResponseParser<MasterToken, NetworkError.ErrorResponse> {
        /**
         * Success bodies decode as Result and error bodies as NetworkError.ErrorResponse.
         */
        private val parser = BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer())

        /**
         * Only the success branch is rewrapped, with its x_token string becoming MasterToken. The
         * failure already has the error type the base class expects, so it is returned as is.
         */
        override fun transform(response: Response): NetworkResult<MasterToken, NetworkError.ErrorResponse> =
            when (val result = parser.transform(response)) {
                is NetworkResult.Success -> NetworkResult.Success(MasterToken(result.value.masterToken))
                is NetworkResult.Failure -> result
            }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentials: MasterCredentials,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Client credentials are chosen per environment, just as the base URL is on the next
            // line.
            val credentials = masterCredentials.forEnvironment(params.environment)
            val config = requestCreator.create(params.environment, null)
            return PostRequestBuilder(config.baseUrl).apply {
                // This body has no grant_type field, because the path alone selects the exchange.
                path("/1/bundle/auth/social/task/")
                bodyParam("task_id", params.socialTaskId)
                bodyParam("client_id", credentials.clientId)
                bodyParam("client_secret", credentials.clientSecret)
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
