/*
 * Checks whether a magic-link login, identified by a track id, has been confirmed. The base
 * request builds the call through RequestFactory, decodes the reply as Result or ErrorResponse,
 * and hands the NetworkResult to ResultTransformer. The factory posts only the track id plus the
 * shared backend query, with no client credentials. On success, the transformer reports the
 * confirmation flag together with a UserInfo2 built from three lite_data_necessity entries. On
 * failure, it throws the first backend error. The environment chooses the base URL only and is not
 * carried into the response.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.network.response.MagicLinkResponse
import com.yandex.passport.internal.network.response.UserInfo2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import necessity.NecessityParser
import okhttp3.Request
import utils.JsonUtils
import javax.inject.Inject

class MagicLinkStatusRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    resultTransformer: ResultTransformer,
    requestFactory: RequestFactory
) :
    BaseBackendRequest<MagicLinkStatusRequest.Params, MagicLinkStatusRequest.Result, NetworkError.ErrorResponse, MagicLinkResponse>(
        coroutineDispatchers,
        backendReporter,
        okHttpRequestUseCase,
        BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer()),
        resultTransformer
    ) {

    private val requestFactory = requestFactory

    override fun getRequestFactory() = requestFactory

    /**
     * trackId is sent unchanged as the track_id body field.
     */
    data class Params(val environment: Environment2, val trackId: String)

    /**
     * status and magic_link_confirmed have no defaults and must be present. liteData defaults to
     * an empty map, so a reply without lite_data_necessity still decodes.
     */
    @Serializable
    data class Result(
        @SerialName("status") val status: String,
        @SerialName("magic_link_confirmed") val magicLinkConfirmed: Boolean,
        @SerialName("lite_data_necessity") val liteData: HashMap<String, String> = HashMap()
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // The URL is chosen by environment alone, because this endpoint needs no
            // per-environment credentials.
            val url = requestCreator.create(params.environment, 0L).baseUrl
            return PostRequestBuilder(url).apply {
                path("/1/bundle/mobile/magic_link/status/")
                bodyParam("track_id", params.trackId)
                // Runs last so the shared query can add its parameters to this same builder before
                // build.
                commonBackendQuery.execute(this)
            }.build()
        }
    }

    class ResultTransformer @Inject constructor() : BackendRequestRunner<Params, Result, NetworkError.ErrorResponse, MagicLinkResponse> {
        override fun transform(params: Params, result: NetworkResult<Result, NetworkError.ErrorResponse>): MagicLinkResponse =
            when (result) {
                is NetworkResult.Success -> {
                    // A key missing from liteData makes the lookup return null, and that null is
                    // passed to NecessityParser.parse as it is. For example, an empty liteData
                    // sends null for all three.
                    val value = result.value as Result
                    // The UserInfo2 arguments are always phone_number, name and password, in that
                    // order. Each one is parsed by NecessityParser and then converted with
                    // JsonUtils.toInt.
                    MagicLinkResponse(
                        value.magicLinkConfirmed,
                        UserInfo2(
                            JsonUtils.toInt(NecessityParser.parse(value.liteData["phone_number"])),
                            JsonUtils.toInt(NecessityParser.parse(value.liteData["name"])),
                            JsonUtils.toInt(NecessityParser.parse(value.liteData["password"]))
                        )
                    )
                }

                is NetworkResult.Failure -> {
                    // Errors after the first are ignored. An empty list reaches error(), which
                    // throws IllegalStateException naming the list.
                    val errors = (result.value as NetworkError.ErrorResponse).errors
                    // Throws for the first reported backend error
                    val firstError = errors.firstOrNull()
                        ?: error("Internal error: Can't throw exception for error list $errors")
                    throwBackendError(firstError)
                }
            }
    }

}
