/*
 * Builds and runs one POST that trades a parent's master token for an authorization code of a
 * child account, then turns the reply into a ChildCode. Params goes through RequestFactory5 to
 * become the request. BackendResponseParser decodes the body into Result or an ErrorResponse.
 * SessionHelper.transform then maps that outcome to a ChildCode or throws. The parser and
 * transformer are handed to BaseBackendRequest as constructor arguments, and the request factory
 * is supplied through getRequestFactory.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BackendRequestRunner
import com.yandex.passport.internal.network.backend.BackendResponseParser
import com.yandex.passport.internal.network.backend.BaseBackendRequest
import com.yandex.passport.internal.network.backend.throwBackendError
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request
import javax.inject.Inject

/**
 * Trades a parent account's master token for an authorization code of one of its child accounts
 * ([Params.childUid]); the client credentials, when given, name the client the code is for.
 */
class GetChildCodeByUidParentRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    resultTransformer: SessionHelper,
    private val requestFactory: RequestFactory5,
) : BaseBackendRequest<GetChildCodeByUidParentRequest.Params, GetChildCodeByUidParentRequest.Result, NetworkError.ErrorResponse, ChildCode>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    BackendResponseParser(Result.serializer(), NetworkError.ErrorResponse.serializer()),
    resultTransformer,
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory5 is the one used
     * for every call.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * accountUpdatedAt is sent as client_ts in decimal form. clientCredentials may be null, and
     * then both client fields are given null.
     */
    data class Params(
        val masterToken: MasterToken,
        val environment: Environment,
        val accountUpdatedAt: Long,
        val clientCredentials: ClientCredentials?,
        val childUid: Uid,
    )

    /**
     * Neither field has a default, so a success body without code or expires_in fails to decode
     * instead of yielding a placeholder value.
     */
    @Serializable
    data class Result(@SerialName("code") val code: String, @SerialName("expires_in") val expiresIn: Int)

    class RequestFactory5 @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
    ) : BackendCall<Params> {
        /**
         * Every value goes into the form body except the master token, which goes into a header.
         * The base URL comes from the request config for params.environment, with null passed as
         * the second argument to create.
         */
        override suspend fun createRequest(params: Params): Request =
            PostRequestBuilder(requestCreator.create(params.environment, null).baseUrl).apply {
                path("/1/bundle/auth/oauth/code_for_am/by_uid/")
                // The parent's master token authorizes the call; the child appears only as a uid
                // in the body.
                header("Ya-Consumer-Authorization", "OAuth ${params.masterToken.value}")
                // Uid.value is written in decimal, e.g. 1234567 becomes "1234567".
                bodyParam("uid", params.childUid.value.toString())
                // The ?. operator yields null here and on the next line when clientCredentials is
                // null; both values are passed to bodyParam as they are.
                bodyParam("client_id", params.clientCredentials?.clientId)
                bodyParam("client_secret", params.clientCredentials?.clientSecret)
                // Example: an accountUpdatedAt of 42 is sent as "42".
                bodyParam("client_ts", params.accountUpdatedAt.toString())
                // The shared query fields are added last, into the same builder, after the
                // call-specific fields.
                commonBackendQuery.execute(this)
            }.build()
    }

    /** The code in the child's environment, or the first backend error thrown. */
    class SessionHelper @Inject constructor() : BackendRequestRunner<Params, Result, NetworkError.ErrorResponse, ChildCode> {
        /**
         * The environment of the result is taken from childUid, not from params.environment, so it
         * follows the child even if the two differ. On failure only the first error is thrown: for
         * errors [a, b], b is dropped. An empty list makes error() throw IllegalStateException
         * with the list in its message, so this method never returns on a Failure.
         */
        override fun transform(params: Params, result: NetworkResult<Result, NetworkError.ErrorResponse>): ChildCode = when (result) {
            is NetworkResult.Success -> ChildCode(result.value.expiresIn, params.childUid.environment, result.value.code)
            is NetworkResult.Failure -> throwBackendError(
                result.value.errors.firstOrNull() ?: error("Internal error: Can't throw exception for error list ${result.value.errors}")
            )
        }
    }
}
