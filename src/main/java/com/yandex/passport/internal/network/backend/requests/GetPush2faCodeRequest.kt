/*
 * Asks the backend for the push two-factor code tied to a track, with a GET that carries the track
 * id as a query parameter and the master token in an authorization header. RequestFactory builds
 * the request from the environment and location id. There is no run override, so this call gets no
 * extra failure event of its own.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.GetRequestBuilder
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

class GetPush2faCodeRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetPush2faCodeRequest.Params, GetPush2faCodeRequest.Result>(
    coroutineDispatchers, backendReporter, okHttpRequestUseCase, Result.serializer()
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * environment defaults to PRODUCTION, so callers only pass it for other environments.
     */
    data class Params(
        val environment: Environment = Environment.PRODUCTION,
        val locationId: Long,
        val masterToken: MasterToken,
        val trackId: String,
    )

    /**
     * otp defaults to null, so a response that carries only status still decodes, with otp left
     * null.
     */
    @Serializable
    data class Result(
        val status: String,
        val otp: String? = null,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request {
            val urls = requestCreator.create(params.environment, params.locationId)
            return GetRequestBuilder(urls.baseUrl).apply {
                path("/1/bundle/push/2fa/get_code/")
                // MasterToken is unwrapped through value before the "OAuth " prefix is added.
                header("Ya-Consumer-Authorization", "OAuth " + params.masterToken.value)
                queryParam("track_id", params.trackId)

                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
