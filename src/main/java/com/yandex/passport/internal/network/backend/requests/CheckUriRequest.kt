/*
 * Validates a URI for an account. BaseBackendRequest2 decodes is_valid into Response or throws the
 * first backend error. RequestFactory posts the URI with the master token as the OAuth
 * authorization.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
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

/** Asks the backend whether a URI may be opened with the session of the account of a master token (CheckUri). */
class CheckUriRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<CheckUriRequest.Params, CheckUriRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Response.serializer(),
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * The uri is not parsed or checked here; the form body carries it as given.
     */
    data class Params(val environment: Environment, val masterToken: MasterToken, val uri: String)

    /**
     * A missing or non-boolean is_valid fails decoding and reaches the caller as a
     * ResponseParseException inside the Result.
     */
    @Serializable
    data class Response(@SerialName("is_valid") val isValid: Boolean)

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        /**
         * A null location makes RequestCreator use location 0.
         */
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/validate/uri/")
                // getTokenValue gives the raw token that follows the "OAuth " prefix.
                header("Authorization", "OAuth " + params.masterToken.getTokenValue())
                bodyParam("uri", params.uri)
                // Common app and device fields are added last, into the same form body.
                commonBackendQuery.execute(this)
            }.build()
    }
}
