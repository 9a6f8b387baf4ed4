/*
 * Commits a device authorization by posting a user code, client id and language to the backend,
 * authorized with the account's master token. RequestFactory turns Params into an OkHttp POST
 * aimed at the base URL that RequestCreator picks for the environment and location id. The base
 * class receives that factory through getRequestFactory and Result's serializer through the
 * constructor. run wraps the inherited call only to add failure reporting.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.NetworkEvents
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

class DeviceAuthorizationCommitRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    private val backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<DeviceAuthorizationCommitRequest.Params, DeviceAuthorizationCommitRequest.Result>(
    coroutineDispatchers, backendReporter, okHttpRequestUseCase, Result.serializer()
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * Delegates to the base run, then hands the outcome to the reporter under the
     * DeviceAuthorizationCommit event.
     */
    override suspend fun run(params: Params): kotlin.Result<Result> {
        val result = super.run(params)
        backendReporter.reportResultFailure(result, NetworkEvents.DeviceAuthorizationCommit)
        // The same Result object is returned after reporting, so reporting never changes what
        // callers receive.
        return result
    }

    data class Params(
        val environment: Environment,
        val locationId: Long,
        val masterToken: String,
        val userCode: String,
        val clientId: String,
        val language: String,
    )
    
    /**
     * Only status is read from the response body.
     */
    @Serializable
    data class Result(
        val status: String,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request {
            val urls = requestCreator.create(params.environment, params.locationId)
            return PostRequestBuilder(urls.baseUrl).apply {
                path("/1/device/authorize/commit/")
                // The header value is "OAuth " followed by the raw master token string.
                header("Ya-Consumer-Authorization", "OAuth " + params.masterToken)
                bodyParam("code", params.userCode)
                bodyParam("client_id", params.clientId)
                bodyParam("language", params.language)

                // Runs after the request-specific header and body fields, so the shared parameters
                // are added last on the same builder.
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
