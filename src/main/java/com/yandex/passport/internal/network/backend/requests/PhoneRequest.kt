package com.yandex.passport.internal.network.backend.requests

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
 * Checks the phone number typed for a registration on the track, and gives it back as the
 * backend writes it (international form). The path is not in the project; it follows the login
 * validation call (`/1/bundle/validate/login/`).
 */
class PhoneRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<PhoneRequest.Params, PhoneRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Result.serializer(),
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    data class Params(
        val environment: Environment,
        val trackId: String,
        val phoneNumber: String,
    )

    /** [phoneNumber] is absent when the backend keeps the number as typed. */
    @Serializable
    data class Result(
        val status: String,
        @SerialName("phone_number")
        val phoneNumber: String? = null,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/bundle/validate/phone_number/")
            builder.bodyParam("track_id", params.trackId)
            builder.bodyParam("phone_number", params.phoneNumber)
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }
}
