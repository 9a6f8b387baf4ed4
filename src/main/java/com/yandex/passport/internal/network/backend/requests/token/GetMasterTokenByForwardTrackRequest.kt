/*
 * Sends a forwarded track id to /1/token with grant type forward_track and reads the reply with
 * MasterTokenResponseParser into a master token, or the backend error. The only input is a
 * TrackId. Its environment selects both the client credentials from MasterCredentials and the base
 * URL from RequestCreator, and the common query fields are added after the body fields.
 */
package com.yandex.passport.internal.network.backend.requests.token

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.entities.TrackId
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import javax.inject.Inject

/**
 * Trades a track that another device authorized and forwarded here for a master token of the
 * track's account, signed with the SDK's client credentials of the track's environment.
 */
class GetMasterTokenByForwardTrackRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<GetMasterTokenByForwardTrackRequest.Params, MasterToken>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    MasterTokenResponseParser(),
) {

    /**
     * The base class gets the forward-track request builder from here.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * The TrackId carries its own environment, so Params needs no separate environment field.
     */
    data class Params(val trackId: TrackId)

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentials: MasterCredentials,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Credentials and base URL both come from the track's environment, so the track alone
            // decides where and as which client the call is made.
            val credentials = masterCredentials.forEnvironment(params.trackId.environment)
            val config = requestCreator.create(params.trackId.environment, null)
            return PostRequestBuilder(config.baseUrl).apply {
                path("/1/token")
                bodyParam("grant_type", "forward_track")
                // Only the raw id string is sent; the environment is not part of the body.
                bodyParam("track_id", params.trackId.value)
                bodyParam("client_id", credentials.clientId)
                bodyParam("client_secret", credentials.clientSecret)
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
