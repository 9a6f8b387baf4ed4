/*
 * Requests a device code from the backend for one environment and turns the reply into a
 * DeviceCode. RequestFactory builds the POST request, ResponseTransformer parses the body into
 * either Result or ErrorResult, and AnalyticsResultTransformer maps that outcome to a DeviceCode
 * or throws. These three parts are passed to BaseBackendRequest through the constructor, and the
 * base class combines them. The run override adds failure reporting on top.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.BackendError
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.ErrorDetails
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.analytics.AnalyticsTrackerWrapper
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.entities.DeviceCode
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import javax.inject.Inject

internal class GetDeviceCodeRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    private val backendReporter: NetworkReporter,
    responseTransformer: ResponseTransformer,
    resultTransformer: AnalyticsResultTransformer,
    private val requestFactory: RequestFactory
) : BaseBackendRequest<GetDeviceCodeRequest.Params, GetDeviceCodeRequest.Result, GetDeviceCodeRequest.ErrorResult, DeviceCode>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseTransformer,
    resultTransformer
) {
    /**
     * Returns the injected RequestFactory, so the base class builds its requests from these
     * Params.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    override suspend fun run(params: Params): kotlin.Result<DeviceCode> =
        super.run(params).also {
            // This runs on every result that super.run returns. Because it is wrapped in also, the
            // caller gets the same Result back unchanged.
            backendReporter.reportResultFailure(it, ReportEvents.Request.ResultFailure)
        }

    /**
     * deviceName is nullable and is passed as it is to the device_name body parameter. clientBound
     * is sent as a yes or no string.
     */
    data class Params(val environment: Environment2, val deviceName: String?, val clientBound: Boolean)

    class ResponseTransformer @Inject constructor() : ResponseParser<Result, ErrorResult> {
        /**
         * Both serializers go to BackendResponseParser, which parses the response into either a
         * success value or an error value.
         */
        @Throws(IOException::class)
        override fun transform(response: Response): NetworkResult<Result, ErrorResult> =
            BackendResponseParser(Result.serializer(), ErrorResult.serializer()).transform(response)
    }

    /**
     * Only verificationUrl has a default, so a reply without it still parses. If any other key is
     * missing, kotlinx deserialization fails.
     */
    @Serializable
    data class Result(
        @SerialName("device_code") val deviceCode: String,
        @SerialName("user_code") val userCode: String,
        @SerialName("verification_url") val verificationUrl: String? = null,
        val interval: Int,
        @SerialName("expires_in") val expiresIn: Int
    )

    @Serializable
    data class ErrorResult(
        val error: BackendError,
        @SerialName("request_id") val requestId: String? = null
    ) : NetworkError {
        /**
         * The error text goes in the first slot and requestId in the third. The middle slot is
         * always null.
         */
        override fun toErrorDetails(): ErrorDetails =
            ErrorDetails(error.toString(), null, requestId)
    }

    class AnalyticsResultTransformer @Inject constructor(private val appAnalyticsTracker: AnalyticsTrackerWrapper) :
        BackendRequestRunner<Params, Result, ErrorResult, DeviceCode> {
        override fun transform(
            params: Params,
            result: NetworkResult<Result, ErrorResult>
        ): DeviceCode {
            return when (result) {
                is NetworkResult.Success -> {
                    appAnalyticsTracker.trackEvent(AnalyticsEvents.DeviceCodeEvents.DeviceCodeSuccess, emptyMap())
                    result.value.let {
                        // The arguments are passed by position in DeviceCode's own order, not in
                        // the order Result declares them. Swapping interval and expiresIn, or the
                        // two code strings, would still compile but would silently mix up the
                        // values.
                        DeviceCode(it.interval, it.expiresIn, it.deviceCode, it.userCode, it.verificationUrl)
                    }
                }
                is NetworkResult.Failure -> result.value.let {
                    val error = it.error.toString()
                    // The error event is sent with success set to "0" and the error text. This
                    // happens before the throw, so the failure is recorded even though the
                    // function never returns a value.
                    appAnalyticsTracker.trackEvent(
                        AnalyticsEvents.DeviceCodeEvents.DeviceCodeError,
                        mapOf("success" to "0", "error" to error)
                    )
                    // This branch must produce a DeviceCode, yet it ends here. So
                    // throwBackendError has to always throw for the code to compile.
                    throwBackendError(it.error)
                }
            }
        }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val masterCredentials: MasterCredentials
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // Picks the client credentials for the requested environment. The local name shadows
            // the injected field.
            val masterCredentials = masterCredentials.forEnvironment(params.environment)

            val requestConfig = requestCreator.create(params.environment, 0L)

            return PostRequestBuilder(requestConfig.baseUrl).apply {
                path("/1/device/code/")
                bodyParam("client_id", masterCredentials.clientId)
                // deviceId здесь не передаем
                bodyParam("device_name", params.deviceName)
                // For example, clientBound = true sends client_bound=yes.
                bodyParam("client_bound", if (params.clientBound) "yes" else "no")
                // Runs after the explicit parameters, so the shared query adds its fields to the
                // same builder before build() is called.
                commonBackendQuery.execute(this)
            }.build()
        }
    }
}
