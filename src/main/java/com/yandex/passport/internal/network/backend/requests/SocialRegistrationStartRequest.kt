/*
 * Looks up a stored account by uid, posts the language and login to the completion submit endpoint
 * under that account's master token, and decodes the state, track id and names the backend
 * returns. The lookup happens inside createRequest, so an unknown uid fails with
 * MasterAccountNotFoundException before any request is built. Params carries no token, so
 * AccountProvider is the only source of it.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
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
 * Asks whether the stored account [Params.uid] (signed in through a social network) has to be
 * completed, and opens the completion track: [Result.accountState] is empty when nothing is
 * needed, else one of network.response.AccountStateResponse.knownStates. The account's master
 * token authorizes the call. The path is not in the project; it follows the completion calls
 * (`/1/bundle/complete/commit_social/`, ...).
 */
class SocialRegistrationStartRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<SocialRegistrationStartRequest.Params, SocialRegistrationStartRequest.Result>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Result.serializer(),
) {

    /**
     * The base class gets its request builder here; the injected RequestFactory is the one used.
     */
    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * environment picks the base URL only; the token comes from the stored account found by uid,
     * not from Params. displayLogin may be null.
     */
    data class Params(
        val uid: Uid,
        val displayLogin: String?,
        val environment: Environment,
        val language: String,
    )

    /**
     * Only status is required. accountState and trackId default to empty strings and the names to
     * null, so a reply holding just a status still decodes.
     */
    @Serializable
    data class Result(
        val status: String,
        @SerialName("state")
        val accountState: String = "",
        @SerialName("track_id")
        val trackId: String = "",
        @SerialName("firstname")
        val firstName: String? = null,
        @SerialName("lastname")
        val lastName: String? = null,
    )

    class RequestFactory @Inject constructor(
        private val requestCreator: RequestCreator,
        private val commonBackendQuery: CommonBackendQuery,
        private val accountProvider: AccountProvider,
    ) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            // getAccount() is called on each request. A uid missing from what it returns throws
            // MasterAccountNotFoundException here, before the config is read or the builder made.
            val account = accountProvider.getAccount().findByUid(params.uid)
                ?: throw MasterAccountNotFoundException(params.uid)
            val config = requestCreator.create(params.environment, null)
            val builder = PostRequestBuilder(config.baseUrl)
            builder.path("/1/bundle/complete/submit/")
            // The stored account's master token goes into Ya-Consumer-Authorization in the form
            // "OAuth <token>".
            builder.header("Ya-Consumer-Authorization", "OAuth ${account.masterToken.value}")
            builder.bodyParam("display_language", params.language)
            // displayLogin is handed to bodyParam as is, null included.
            builder.bodyParam("login", params.displayLogin)
            // The shared query fields are added last, after the language and login.
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }
}
