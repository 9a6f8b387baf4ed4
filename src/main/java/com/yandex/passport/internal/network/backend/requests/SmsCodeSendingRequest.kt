/*
 * Posts a track's phone details and confirmation settings, then reduces the reply to an
 * ApiResponse holding one flag, is_phone_confirmed. RequestFactory turns every Params field into a
 * form field. ResponseTransformer runs the stock BackendResponseParser, maps a success to
 * ApiResponse and passes error responses through. No token is sent; the track id in the body is
 * the only link to earlier steps.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.ConfirmMethod
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

/**
 * Has the backend send a confirmation code to the phone of the track (for sign-in by SMS when
 * [Params.authBySms]), or tells that the phone is already confirmed on it. The path is not in
 * the project; the fields follow the phone-binding submit call.
 */
class SmsCodeSendingRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<SmsCodeSendingRequest.Params, ApiResponse>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    ResponseTransformer(),
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory is the one used.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * phoneNumber, country and applicationId may be null and are handed to bodyParam as they are.
     * trackId, language, confirmMethod and authBySms are always present.
     */
    data class Params(
        val environment: Environment,
        val trackId: String,
        val phoneNumber: String?,
        val language: String,
        val country: String?,
        val applicationId: String?,
        val confirmMethod: ConfirmMethod,
        val authBySms: Boolean,
    )

    /**
     * is_phone_confirmed defaults to false, so a reply without it reads as not confirmed; only a
     * missing status fails decoding.
     */
    @Serializable
    data class Result(
        val status: String,
        @SerialName("is_phone_confirmed")
        val isPhoneConfirmed: Boolean = false,
    )

    /** The reply as the screens read it: whether the phone is confirmed already. */
    class ResponseTransformer : ResponseParser<ApiResponse, NetworkError.ErrorResponse> {
        private val parser = BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer())

        /**
         * Example: {"status":"ok","is_phone_confirmed":true} becomes ApiResponse(true), while
         * {"status":"ok"} becomes ApiResponse(false). The status string itself is dropped.
         */
        override fun transform(response: Response): NetworkResult<ApiResponse, NetworkError.ErrorResponse> =
            when (val result = parser.transform(response)) {
                is NetworkResult.Success -> NetworkResult.Success(ApiResponse(result.value.isPhoneConfirmed))
                is NetworkResult.Failure -> result
            }
    }

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/bundle/phone/confirm/submit/")
            builder.bodyParam("track_id", params.trackId)
            // The backend field for the phone is named number, not phone_number.
            builder.bodyParam("number", params.phoneNumber)
            builder.bodyParam("display_language", params.language)
            builder.bodyParam("country", params.country)
            // applicationId is sent under the name gps_package_name.
            builder.bodyParam("gps_package_name", params.applicationId)
            // The confirm method is sent through its value property.
            builder.bodyParam("confirm_method", params.confirmMethod.value)
            // Boolean.toString gives "true" or "false", so this field is always present in the
            // body whichever way the flag is set.
            builder.bodyParam("is_auth_by_sms", params.authBySms.toString())
            // The shared query fields are added last, after every call-specific field.
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }
}
