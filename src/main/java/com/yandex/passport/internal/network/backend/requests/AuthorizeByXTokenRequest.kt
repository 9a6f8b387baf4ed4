/*
 * Builds and sends a POST to the x_token auth bundle endpoint and decodes the JSON reply into
 * Result. The class only supplies its nested RequestFactory; the base request, given the
 * dispatchers, reporter, HTTP use case and Result serializer, runs the call and the decoding.
 * RequestFactory picks the base URL from the environment and location id, then adds the path, the
 * master-token header, form fields and the shared backend parameters.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import javax.inject.Inject

internal class AuthorizeByXTokenRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<AuthorizeByXTokenRequest.Params, AuthorizeByXTokenRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Result.serializer()
) {

    /**
     * Supplies the injected factory that the base class uses to turn Params into an HTTP request.
     */
    override fun getRequestFactory() = requestFactory

    data class Params(
        val environment: Environment2,
        val locationId: Long,
        val masterToken: MasterToken,
        val returnUrl: Url,
        val yandexUidCookieValue: String?,
    )

    /**
     * The reply must carry status and track_id or decoding fails; passport_host defaults to null,
     * so replies without it still decode.
     */
    @Serializable
    data class Result(
        @SerialName("status") val status: String,
        @SerialName("track_id") val trackId: String,
        @SerialName("passport_host") val passportHost: String? = null,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Environment and locationId together choose the host; only its baseUrl is used below.
            val url = requestCreator.create(params.environment, params.locationId)
            return PostRequestBuilder(url.baseUrl).apply {
                path("/1/bundle/auth/x_token/")
                // The master token travels as an OAuth credential in this header, never as a body
                // field.
                header("Ya-Consumer-Authorization", "OAuth ${params.masterToken.getValue()}")
                bodyParam("type", "x-token")
                bodyParam("retpath", params.returnUrl.value)
                bodyParam("yandexuid", params.yandexUidCookieValue)
                // Shared backend parameters go into the same builder after the request-specific
                // fields, just before build.
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
