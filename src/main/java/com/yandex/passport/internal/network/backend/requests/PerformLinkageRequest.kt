/*
 * Posts two master tokens to the forced-linkage endpoint. The first token authorizes the call, and
 * the second goes into the body as other_token. The base class decodes the reply into Response,
 * whose only field is status.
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
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Links the accounts of two master tokens on the backend, whatever their linkage was before
 * (PerformLinkageForce). A success carries nothing but its status.
 */
class PerformLinkageRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<PerformLinkageRequest.Params, PerformLinkageRequest.Response>(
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
     * Order matters: masterToken authorizes the call and otherMasterToken is sent as a body field,
     * so swapping them swaps the roles the backend sees.
     */
    data class Params(val environment: Environment, val masterToken: MasterToken, val otherMasterToken: MasterToken)

    /**
     * status has no default, so a reply without it fails to decode.
     */
    @Serializable
    data class Response(val status: String)

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/account/linkage/force/")
                header("Authorization", "OAuth " + params.masterToken.getTokenValue())
                // The second token travels as a form field, not in a header.
                bodyParam("other_token", params.otherMasterToken.getTokenValue())
                // The shared query fields are added last, after other_token.
                commonBackendQuery.execute(this)
            }.build()
    }
}
