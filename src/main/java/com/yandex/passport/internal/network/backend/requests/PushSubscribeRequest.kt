/*
 * Builds and sends a POST request that registers a device push token for an account identified by
 * its master token. PushSubscribeRequest hands its RequestFactory to BaseBackendRequest2, which
 * calls createRequest with Params, sends the request and decodes the reply with
 * PushUnsubscribeResponse.serializer(). The factory resolves the base URL from environment and
 * location id and sets the path and consumer header. It writes three body fields and then appends
 * the common backend query parameters.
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
import com.yandex.passport.internal.network.backend.PushUnsubscribeResponse
import com.yandex.passport.internal.report.reporters.NetworkReporter
import okhttp3.Request
import javax.inject.Inject

internal class PushSubscribeRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory
) : BaseBackendRequest2<PushSubscribeRequest.Params, PushUnsubscribeResponse>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    PushUnsubscribeResponse.serializer()
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {

        override suspend fun createRequest(params: Params): Request {
            // The base URL is looked up by environment and locationId, and only its baseUrl is
            // used.
            val baseUrl = requestCreator.create(params.environment, params.locationId).baseUrl
            val builder = PostRequestBuilder(baseUrl).apply {
                path("/1/bundle/push/subscribe/")
                // The master token goes in the consumer header, not in "Authorization"
                header("Ya-Consumer-Authorization", "OAuth " + params.masterToken.value)
                // The push token is sent as device_token, and am_version comes from the fixed
                // sdkVersion in Params.
                bodyParam("device_token", params.pushToken)
                bodyParam("am_version", params.sdkVersion)
                // The Boolean is sent as the text "true" or "false".
                bodyParam("is_push_token_upgrade_required", params.isPushTokenUpgradeRequired.toString())
                // This runs after the request-specific fields, so the shared parameters are
                // appended last.
                commonBackendQuery.execute(this)
            }
            return builder.build()
        }
    }

    class Params(
        val environment: Environment,
        val locationId: Long,
        val masterToken: MasterToken,
        val pushToken: String,
        val isPushTokenUpgradeRequired: Boolean
    ) {
        /**
         * This is not a constructor parameter, so every Params carries the same value. It still
         * counts in equals, hashCode and toString.
         */
        val sdkVersion: String = "7.43.0"

        /**
         * All six values are compared, including sdkVersion, though sdkVersion never differs
         * between instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false

            if (environment != other.environment) return false
            if (locationId != other.locationId) return false
            if (masterToken != other.masterToken) return false
            if (pushToken != other.pushToken) return false
            if (sdkVersion != other.sdkVersion) return false
            if (isPushTokenUpgradeRequired != other.isPushTokenUpgradeRequired) return false

            return true
        }

        override fun hashCode(): Int {
            var result = environment.hashCode()
            result = 31 * result + locationId.hashCode()
            result = 31 * result + masterToken.hashCode()
            result = 31 * result + pushToken.hashCode()
            result = 31 * result + sdkVersion.hashCode()
            // The Boolean adds 1 or 0 after the five other fields, following the order used in
            // equals.
            result = 31 * result + (if (isPushTokenUpgradeRequired) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Params(environment=$environment, locationId=$locationId, masterToken=$masterToken, pushToken=$pushToken, sdkVersion=$sdkVersion, isPushTokenUpgradeRequired=$isPushTokenUpgradeRequired)"
        }
    }
}
