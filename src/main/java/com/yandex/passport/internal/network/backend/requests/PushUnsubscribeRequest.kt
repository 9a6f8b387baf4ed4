/*
 * Builds and sends a POST to the push unsubscribe endpoint for one account and decodes the reply
 * as PushUnsubscribeResponse. Callers can use the two-argument execute, which wraps environment
 * and uid into Params and calls the base execute. The base class then asks RequestFactory for the
 * request, sends it and decodes the response.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.PushUnsubscribeResponse
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import javax.inject.Inject

internal class PushUnsubscribeRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<PushUnsubscribeRequest.Params, PushUnsubscribeResponse>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    PushUnsubscribeResponse.serializer(),
) {

    override fun getRequestFactory() = requestFactory

    /**
     * Convenience overload so callers need not build Params themselves; it returns whatever the
     * base execute returns.
     */
    suspend fun execute(
        environment: Environment2,
        uid: Uid
    ) = execute(
        Params(
            environment = environment,
            uid = uid
        )
    )

    data class Params(
        val environment: Environment2,
        val uid: Uid
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // The location id is fixed at 0L here, so only the environment varies the chosen base
            // URL.
            val url = requestCreator.create(params.environment, 0L)
            return PostRequestBuilder(url.baseUrl).apply {
                path("/1/bundle/push/unsubscribe/")
                // The uid goes into the form body as the string form of its value.
                bodyParam("uid", params.uid.value.toString())
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
