/*
 * Sends a track id with a master token to the backend's x_token prepare endpoint and returns its
 * status. run does not call the base request directly. It hands Params and a blocking lambda
 * around super.run to UsingMasterTokenRequestUseCase, which can read the token through the
 * AccountBackendResponse that Params implements. The response is parsed either as Result or as
 * NetworkError.ErrorResponse. RequestFactory builds the POST with the token in an authorization
 * header, the track id, and one extra body field.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import kotlinx.coroutines.runBlocking
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.AccountBackendResponse
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResultSerializerFactory
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.report.NetworkEvents
import com.yandex.passport.internal.report.reporters.NetworkReporter
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase
import kotlinx.serialization.Serializable
import com.yandex.passport.internal.network.backend.BackendResponseParser
import okhttp3.Request
import javax.inject.Inject

internal class SendAuthToTrackRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    private val backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
    private val usingMasterTokenRequestUseCase: UsingMasterTokenRequestUseCase<Params, Result>
) : BaseBackendRequest<SendAuthToTrackRequest.Params, SendAuthToTrackRequest.Result, NetworkError.ErrorResponse, SendAuthToTrackRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer()),
    BackendResultSerializerFactory(),
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * Overrides the base run so the request can only go out through the master-token use case. The
     * Result that comes back is the use case's, and the reporter sees it before it is returned.
     */
    override suspend fun run(params: Params): kotlin.Result<Result> {
        val result = usingMasterTokenRequestUseCase.execute(
            UsingMasterTokenRequestUseCase.Params(
                params = params,
                request = {
                    // The use case invokes this synchronously, so the base request is run blocking.
                    runBlocking { super.run(params) }
                }
            )
        )
        // The whole result, success or failure, goes to the reporter under
        // NetworkEvents.AuthToTrackResult before it is returned.
        backendReporter.reportResultFailure(result, NetworkEvents.AuthToTrackResult)

        return result
    }

    /**
     * The JvmName on masterToken moves its JVM getter to masterTokenValue. Without it, the
     * property getter getMasterToken() would clash with the override of the interface method
     * below.
     */
    data class Params(
        val environment: Environment,
        val locationId: Long,
        @get:JvmName("masterTokenValue") val masterToken: MasterToken,
        val trackId: String,
        val uid: Uid,
        val extra: String?,
        val extraTag: String,
    ) : AccountBackendResponse {
        /**
         * Lets the master-token use case get the token from Params without knowing this request's
         * type.
         */
        override fun getMasterToken(): MasterToken = masterToken
    }

    @Serializable
    data class Result(val status: String)

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Unlike a request that passes null, this one passes locationId, so the base URL can
            // depend on it as well as on the environment.
            val config = requestCreator.create(params.environment, params.locationId)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/bundle/auth/x_token/prepare/")
            "OAuth ${params.masterToken.value}".let {
                builder.header("Ya-Consumer-Authorization", it)
            }
            builder.bodyParam("track_id", params.trackId)
            // The field name comes from extraTag, so callers choose which backend parameter
            // carries extra.
            builder.bodyParam(params.extraTag, params.extra)
            // The shared query parameters are applied last, after the header and both body fields
            // are set.
            commonBackendQuery.execute(builder)

            return builder.build()
        }
    }
}
