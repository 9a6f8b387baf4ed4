package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.network.backend.ResponseParser
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

/**
 * Checks the code the user typed from the SMS sent to the phone of the track (the second step of
 * SmsCodeSendingRequest); a success means the phone is confirmed on the track. [Params.resend]
 * tells the code came from a resent SMS. The path is not in the project; it pairs with the
 * sending call.
 */
class RegistrationSmsRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    responseTransformer: RegistrationSmsResponse,
    private val requestFactory: RegistrationSmsUrlFactory,
) : BaseBackendRequest2<RegistrationSmsRequest.Params, Unit>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseTransformer,
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    data class Params(
        val environment: Environment,
        val trackId: String?,
        val code: String,
        val resend: Boolean,
    )

    @Serializable
    data class Result(val status: String)

    /** Only the status matters: a success carries nothing else. */
    class RegistrationSmsResponse @Inject constructor() : ResponseParser<Unit, NetworkError.ErrorResponse> {
        private val parser = BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer())

        override fun transform(response: Response): NetworkResult<Unit, NetworkError.ErrorResponse> =
            when (val result = parser.transform(response)) {
                is NetworkResult.Success -> NetworkResult.Success(Unit)
                is NetworkResult.Failure -> result
            }
    }

    class RegistrationSmsUrlFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/bundle/phone/confirm/commit/")
            builder.bodyParam("track_id", params.trackId)
            builder.bodyParam("code", params.code)
            if (params.resend) builder.bodyParam("is_resend", "true")
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }
}
