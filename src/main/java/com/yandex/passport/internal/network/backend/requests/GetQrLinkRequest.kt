/*
 * Sends one POST carrying no user token, only the app's client id and secret for the chosen
 * environment, and decodes the reply into Response. RequestFactory looks those credentials up by
 * environment and builds the body. invoke hands the call to the base class's execute and returns
 * its Result<Response>.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Opens a backend track for signing in by a link that another device opens (shown as a QR code):
 * the answer is the track, the link, the path to poll the track's state with its CSRF token, when
 * the link expires and where the browser goes after it.
 */
class GetQrLinkRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetQrLinkRequest.Params, GetQrLinkRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Response.serializer(),
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory is the one used.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * operator lets callers write request(params); it only forwards to the base class's execute.
     */
    suspend operator fun invoke(params: Params): Result<Response> = execute(params)

    /**
     * The environment picks both the base URL and the client credentials, so the two always match.
     */
    data class Params(val environment: Environment)

    /**
     * Every field except redirectUrl has no default, so a reply missing any of them fails to
     * decode. redirectUrl becomes null when absent.
     */
    @Serializable
    data class Response(
        @SerialName("track_id") val trackId: String,
        @SerialName("link") val link: String,
        @SerialName("poll_path") val pollPath: String,
        @SerialName("csrf_token") val csrfToken: String,
        @SerialName("expires_at") val expiresAt: Long,
        @SerialName("redirect_url") val redirectUrl: String? = null,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentials: MasterCredentials,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Credentials come from the injected MasterCredentials for this environment, so the
            // caller never passes them.
            val credentials = masterCredentials.forEnvironment(params.environment)
            return PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/auth/qr/submit/")
                bodyParam("client_id", credentials.clientId)
                bodyParam("client_secret", credentials.clientSecret)
                // The shared query fields are added last, after the client credentials.
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
