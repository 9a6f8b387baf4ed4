/*
 * Builds and sends a POST request that trades an account's master token for a code, whose lifetime
 * the backend returns as expires_in. GetCodeByMasterTokenRequest hands its RequestFactory to
 * BaseBackendRequest2, which calls createRequest with a Params value, sends the built request
 * through OkHttpRequestUseCase and decodes the reply with Response.serializer(). The factory looks
 * up the base URL from environment and location id. It then sets the path, the OAuth header and
 * optional client credentials, and adds the common backend query last.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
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
 * The subclass supplies only the request factory and the Response serializer, and the base class
 * does the rest of the call.
 */
internal class GetCodeByMasterTokenRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory
) : BaseBackendRequest2<GetCodeByMasterTokenRequest.Params, GetCodeByMasterTokenRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Response.serializer()
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Only baseUrl is taken from the created value, and it is chosen by both environment
            // and locationId.
            val baseUrl = requestCreator.create(params.environment, params.locationId).baseUrl
            val builder = PostRequestBuilder(baseUrl).apply {
                path("/1/bundle/auth/oauth/code_for_am/")
                // The master token travels in the standard Authorization header with an "OAuth "
                // prefix, not as a body field.
                header("Authorization", "OAuth " + params.masterToken.getTokenValue())
                // With null clientCredentials neither client_id nor client_secret is sent, because
                // the two are always added together or not at all.
                if (params.clientCredentials != null) {
                    bodyParam("client_id", params.clientCredentials.clientId)
                    bodyParam("client_secret", params.clientCredentials.clientSecret)
                }
                // This runs on the same builder after the request-specific fields, so the shared
                // parameters are added last.
                commonBackendQuery.execute(this)
            }
            return builder.build()
        }
    }

    class Params(
        val environment: Environment,
        val locationId: Long,
        val masterToken: MasterToken,
        val clientCredentials: ClientCredentials?
    ) {
        /**
         * All four fields must match, so two Params with the same token but different locationId
         * are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false

            if (environment != other.environment) return false
            if (locationId != other.locationId) return false
            if (masterToken != other.masterToken) return false
            if (clientCredentials != other.clientCredentials) return false

            return true
        }

        /**
         * Fields are folded in the same order as equals with the usual 31 multiplier, and a null
         * clientCredentials adds 0.
         */
        override fun hashCode(): Int {
            var result = environment.hashCode()
            result = 31 * result + locationId.hashCode()
            result = 31 * result + masterToken.hashCode()
            result = 31 * result + (clientCredentials?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Params(environment=$environment, locationId=$locationId, masterToken=$masterToken, clientCredentials=$clientCredentials)"
        }
    }

    /**
     * The JSON key expires_in maps to expiresIn. The three properties have no defaults, so
     * kotlinx.serialization fails decoding when any of them is missing.
     */
    @Serializable
    class Response(
        val status: String,
        val code: String,
        @SerialName("expires_in") val expiresIn: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Response) return false

            if (status != other.status) return false
            if (code != other.code) return false
            if (expiresIn != other.expiresIn) return false

            return true
        }

        override fun hashCode(): Int {
            var result = status.hashCode()
            result = 31 * result + code.hashCode()
            result = 31 * result + expiresIn.hashCode()
            return result
        }

        override fun toString(): String {
            return "Response(status=$status, code=$code, expiresIn=$expiresIn)"
        }
    }
}
