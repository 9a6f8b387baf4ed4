package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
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
 * Opens a QR login (GetQrLinkPerformer): the backend starts a track and answers the link to show
 * as a QR code, the path to poll until a signed-in device sends its auth to that track, the CSRF
 * token for the poll, when the link expires (seconds since the epoch) and the page that then opens
 * the session. The first commit names no path for this call; the path below is the project's own,
 * answered by the backend stand-in.
 */
class GetQrLinkRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetQrLinkRequest.Params, GetQrLinkRequest.Result>(
    coroutineDispatchers, backendReporter, okHttpRequestUseCase, Result.serializer()
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /** GetQrLinkPerformer calls the request as a function. */
    suspend operator fun invoke(params: Params): kotlin.Result<Result> = execute(params)

    data class Params(val environment: Environment)

    @Serializable
    data class Result(
        val status: String,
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
    ) : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/auth/qr/link/")
                commonBackendQuery.execute(this)
            }.build()
    }
}
