/*
 * Sends a password-login POST for an existing track and turns the backend reply into an
 * AuthorizeResponse or a thrown exception. RequestFactory builds the form request, and
 * BaseBackendRequest runs it and parses the reply through BackendResponseParser. On success,
 * ResponseSerializer reshapes the JSON so that UserInfoSerializer can build UserInfo from every
 * non-token field. ResultTransformer then maps Success or Failure to a result or an exception,
 * reporting Success or Failure to TrackReporter, and run reports Finished after the base run
 * returns.
 */
package com.yandex.passport.internal.network.backend.requests

import javax.inject.Inject
import com.yandex.passport.common.Clock
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.BackendError
import com.yandex.passport.common.network.ErrorDetails
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.network.exception.FrozenException
import com.yandex.passport.internal.network.exception.CaptchaRequiredException
import com.yandex.passport.internal.network.exception.TotpRequiredException
import com.yandex.passport.internal.network.response.AuthorizeResponse
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.Events
import com.yandex.passport.internal.report.ShaDigestParam
import com.yandex.passport.internal.report.reporters.NetworkReporter
import com.yandex.passport.internal.report.reporters.TrackReporter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject

/**
 * Wires the base request machinery with this endpoint's factory, parser and transformer;
 * TrackReporter is also kept here so run can report Finished.
 */
internal class AuthorizeByPasswordRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    resultTransformer: ResultTransformer,
    private val requestFactory: RequestFactory,
    private val authorizationReporter: TrackReporter
) : BaseBackendRequest<AuthorizeByPasswordRequest.Params, AuthorizeByPasswordRequest.Response, AuthorizeByPasswordRequest.ErrorResponse, AuthorizeResponse>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    BackendResponseParser(
        ResponseSerializer(Response.serializer()),
        ErrorResponse.serializer()
    ),
    resultTransformer
) {
    /**
     * Builds the HTTP request from Params; only this factory decides the path and body fields.
     */
    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): okhttp3.Request {
            // Only baseUrl is taken from the created object, chosen per params.environment.
            val rb = requestCreator.create(params.environment, 0L)
            return PostRequestBuilder(rb.baseUrl).apply {
                path("/1/bundle/mobile/auth/password/")
                bodyParam("track_id", params.trackId)
                bodyParam("password", params.password)
                // avatar_url is sent only when present; the other fields are always passed to
                // bodyParam.
                params.avatarUrl?.let { bodyParam("avatar_url", it) }
                bodyParam("captcha_answer", params.captchaAnswer)
                bodyParam("password_source", params.passwordSource)
                // Lets the shared query add its common parameters to the same builder before
                // build.
                commonBackendQuery.execute(this)
            }.build()
        }
    }

    /**
     * backend request params
     */
    internal data class Params(
        val environment: Environment,
        val trackId: String,
        val password: String,
        val avatarUrl: String?,
        val captchaAnswer: String?,
        val clientId: String,
        val passwordSource: String
    )

    /* backend response */
    @Serializable
    internal data class Response(
        val status: String,
        @SerialName("x_token")
        val xToken: String? = null,
        @SerialName("access_token")
        val accessToken: String? = null,
        @Serializable(with = UserInfoSerializer::class)
        val userInfo: UserInfo
    )

    // Moves every field except status and tokens into a nested "userInfo" object
    private class ResponseSerializer(serializer: KSerializer<Response>) : JsonTransformingSerializer<Response>(serializer) {
        /**
         * Example: {"status":"ok","x_token":"t","uid":5,"display_name":"n"} becomes
         * {"status":"ok","x_token":"t","userInfo":{"uid":5,"display_name":"n"}}.
         */
        override fun transformDeserialize(element: JsonElement): JsonElement {
            val original: JsonObject = element.jsonObject
            // A missing key maps to null here.
            val embeddedValues = listOf("status", "x_token", "access_token").associateWith { original[it] }
            // All three keys are excluded from userInfo even when absent from the reply.
            val notEmbeddedValues = original.filterKeys { it !in embeddedValues.keys }
            // Null entries are dropped so absent tokens fall back to the Response defaults; a
            // missing status still fails decoding because it has no default.
            return JsonObject(embeddedValues.toMutableMap().apply { put("userInfo", JsonObject(notEmbeddedValues)) }.filterValues { it != null }.mapValues { it.value!! })
        }
    }

    /**
     * Backend error body; state and captchaImageUrl drive the branch choice in ResultTransformer.
     */
    @Serializable
    data class ErrorResponse(
        val errors: List<BackendError>,
        val state: String? = null,
        @SerialName("captcha_image_url")
        val captchaImageUrl: String? = null,
        @SerialName("request_id")
        val requestId: String? = null,
    ) : NetworkError {
        /**
         * The message is the list's toString, for example "[CAPTCHA_REQUIRED]".
         */
        override fun toErrorDetails(): ErrorDetails {
            return ErrorDetails(errors.toString(), null, requestId)
        }
    }

    /**
     * Converts the nested userInfo object by handing its JSON text to UserInfo.from instead of
     * decoding field by field.
     */
    private class UserInfoSerializer : KSerializer<UserInfo> {
        override val descriptor: SerialDescriptor = UserInfo.serializer().descriptor
        /**
         * Supplies the timestamp passed to UserInfo.from on each decode.
         */
        private val uidGenerator = Clock()

        /**
         * Serializing delegates unchanged to UserInfo's own serializer.
         */
        override fun serialize(encoder: Encoder, value: UserInfo) {
            UserInfo.serializer().serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): UserInfo {
            // Non-JSON decoders fail with IllegalStateException from error().
            val jsonDecoder = decoder as? JsonDecoder ?: error("Can be deserialized only by JSON")
            // Re-encodes the nested object to a JSON string.
            val userInfo = jsonDecoder.decodeJsonElement().toString()
            return UserInfo.from(uidGenerator.now(), userInfo, null)
        }
    }

    class ResultTransformer @Inject constructor(
        private val authorizationReporter: TrackReporter
    ) : BackendRequestRunner<Params, Response, ErrorResponse, AuthorizeResponse> {
        override fun transform(params: Params, networkResult: NetworkResult<Response, ErrorResponse>): AuthorizeResponse {
            val result = networkResult
            val trackId = params.trackId
            when (result) {
                is NetworkResult.Success -> {
                    val rawToken = result.value.xToken
                    // null, "" and "-" all yield MasterToken(null); any other string is kept as
                    // is.
                    val masterToken = MasterToken(if (rawToken != null && rawToken.isNotEmpty() && rawToken != "-") rawToken else null)
                    return AuthorizeResponse(
                        masterToken,
                        result.value.userInfo,
                        result.value.accessToken?.let { token ->
                            AccountRecord(token, params.clientId)
                        }
                    ).also {
                        // Reported after the response object is built and before it is returned.
                        authorizationReporter.report(Events.AuthByPassword.Success, ShaDigestParam(trackId))
                    }
                }

                is NetworkResult.Failure -> {
                    val errorResponse = result.value
                    // Captcha is chosen only when the error and its image URL are both present;
                    // CAPTCHA_REQUIRED without a URL falls through to the later checks.
                    val error = if (errorResponse.errors.contains(BackendError.CAPTCHA_REQUIRED) && errorResponse.captchaImageUrl != null) {
                        CaptchaRequiredException(errorResponse.captchaImageUrl)
                    } else if (errorResponse.state == "rfc_totp") {
                        TotpRequiredException(errorResponse.errors.first().name, null)
                    } else if (errorResponse.errors.contains(BackendError.RFC_OTD_INVALID) || errorResponse.errors.contains(BackendError.OTD_EMPTY)) {
                        // This branch throws directly, so no Failure event is reported for it.
                        throw FrozenException(errorResponse.errors.first().name, null)
                    } else {
                        // An empty error list raises IllegalStateException; otherwise the first
                        // error alone is passed to throwBackendError.
                        val firstError = errorResponse.errors.firstOrNull()
                            ?: throw IllegalStateException("Internal error: Can't throw exception for error list ${errorResponse.errors}")
                        throwBackendError(firstError)
                    }
                    // The Failure report carries the chosen exception's message, for example the
                    // captcha or TOTP exception's message, before that exception is thrown.
                    authorizationReporter.report(Events.AuthByPassword.Failure, ChallengeReportParam(error.message.toString()), ShaDigestParam(trackId))
                    throw error
                }
            }
        }
    }

    /**
     * The base class obtains its BackendCall from here.
     */
    override fun getRequestFactory(): RequestFactory {
        return requestFactory
    }

    /**
     * Finished is reported once the base run returns a Result, after any Success or Failure event
     * from the transformer.
     */
    override suspend fun run(params: Params): Result<AuthorizeResponse> {
        return super.run(params).also {
            authorizationReporter.report(Events.AuthByPassword.Finished, ShaDigestParam(params.trackId))
        }
    }
}
