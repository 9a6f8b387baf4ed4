/*
 * Exchanges a web session cookie for a master token on /1/token with grant type sessionid. It also
 * defines MasterTokenResponseParser, which the device-code, forward-track, code and cookie
 * requests all use to read the reply. The cookie value and host go in request headers, while the
 * body holds the grant type, the client credentials and the optional track id. Unlike the other
 * token requests, this one passes a location id to RequestCreator.
 */
package com.yandex.passport.internal.network.backend.requests.token

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

/**
 * Trades a web session cookie for a master token, signed with the SDK's own client credentials
 * of the cookie's environment.
 */
class MasterTokenByCookieRequestImpl @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<MasterTokenByCookieRequestImpl.Params, MasterToken>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    MasterTokenResponseParser(),
) {

    /**
     * The base class gets the cookie request builder from here.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * locationId is required and is forwarded to RequestCreator. trackId is optional and goes to
     * the body.
     */
    data class Params(
        val environment: Environment,
        val cookie: Cookie,
        val trackId: String?,
        val locationId: Long,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentials: MasterCredentials,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // The credentials belong to the cookie's environment, not to any client chosen by the
            // caller.
            val credentials = masterCredentials.forEnvironment(params.environment)
            // The location id is passed as the second argument here, where the other requests in
            // this package pass null.
            val config = requestCreator.create(params.environment, params.locationId)
            return PostRequestBuilder(config.baseUrl).apply {
                path("/1/token")
                // checkNotNull throws IllegalStateException when the cookie has no value, so no
                // request is built in that case.
                header("Ya-Client-Cookie", checkNotNull(params.cookie.value))
                // The cookie's host travels with it, so the backend sees which host the session
                // belongs to.
                header("Ya-Client-Host", params.cookie.host)
                bodyParam("grant_type", "sessionid")
                bodyParam("client_id", credentials.clientId)
                bodyParam("client_secret", credentials.clientSecret)
                // trackId is added last among the body fields and is handed to bodyParam even when
                // null.
                bodyParam("track_id", params.trackId)
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}

/** The token reply: "access_token" is the master token; an error reply passes through. */
internal class MasterTokenResponseParser : ResponseParser<MasterToken, NetworkError.ErrorResponse> {

    /**
     * access_token has no default, so a success body without it fails to decode.
     */
    @Serializable
    data class Result(@SerialName("access_token") val accessToken: String)

    /**
     * Success bodies decode as Result and error bodies as NetworkError.ErrorResponse.
     */
    private val parser = BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer())

    /**
     * A success has its access_token string wrapped as MasterToken. A failure already carries the
     * expected error type, so it passes through unchanged.
     */
    override fun transform(response: Response): NetworkResult<MasterToken, NetworkError.ErrorResponse> =
        when (val result = parser.transform(response)) {
            is NetworkResult.Success -> NetworkResult.Success(MasterToken(result.value.accessToken))
            is NetworkResult.Failure -> result
        }
}
