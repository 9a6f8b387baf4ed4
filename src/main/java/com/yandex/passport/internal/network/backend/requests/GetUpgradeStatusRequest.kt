/*
 * Posts a mode string with a master token and decodes the single upgrade_status field of the
 * reply. RequestFactory builds the request from Params. The base class decodes Response with its
 * generated serializer, so the status string reaches the caller as the backend sent it.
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

/**
 * Asks the backend whether the account of a master token should be upgraded (completed): the
 * answer is its upgrade status ("not_needed", "needed", "required", "optional" or "skip").
 */
class GetUpgradeStatusRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetUpgradeStatusRequest.Params, GetUpgradeStatusRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Response.serializer(),
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory is the one used.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /** [mode] is the lower-case name of the way the status is asked for (request, relevance). */
    data class Params(val environment: Environment, val masterToken: MasterToken, val mode: String)

    /**
     * upgrade_status has no default: a reply without it fails to decode instead of producing an
     * empty status.
     */
    @Serializable
    data class Response(@SerialName("upgrade_status") val upgradeStatus: String)

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/account/upgrade_status/")
                // This call sends the token in the standard Authorization header, read through
                // getTokenValue(), rather than in Ya-Consumer-Authorization.
                header("Authorization", "OAuth " + params.masterToken.getTokenValue())
                // mode is sent exactly as given; nothing here checks it or changes its case.
                bodyParam("mode", params.mode)
                // The shared query fields are added last, after mode.
                commonBackendQuery.execute(this)
            }.build()
    }
}
