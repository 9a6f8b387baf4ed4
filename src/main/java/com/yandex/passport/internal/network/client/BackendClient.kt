package com.yandex.passport.internal.network.client

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.network.GetRequestBuilder
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.network.requester.CommitLiteRequest
import com.yandex.passport.internal.network.requester.CommitNeophonishRequest
import com.yandex.passport.internal.network.requester.CommitSocialRequest
import com.yandex.passport.internal.network.requester.CommitSocialWithLoginRequest
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.network.requester.AccountShortInfoRequest
import com.yandex.passport.internal.network.requester.PhoneBindRequest
import util.readBodyString
import org.json.JSONObject
import com.yandex.passport.internal.network.response.AccountSuggestions
import com.yandex.passport.internal.network.response.PermissionsResult
import com.yandex.passport.internal.network.response.PermissionsToken
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The old-style ("bundle") calls to the account backend of one [environment]: a request is built
 * by a request lambda on a [PostRequestBuilder] ([requestFactory]), sent over [okHttpClient] and
 * read by a response lambda ([execute]). The base URL is the environment's API URL from
 * [urlProvider] (the host settings).
 */
class BackendClient(
    val okHttpClient: OkHttpClient,
    val environment: Environment,
    val urlProvider: UrlProvider,
    val clientCredentials: ClientCredentials?,
    val analyticalDataProvider: AnalyticalDataProvider,
    val contextUtils: ContextUtils,
    val applicationDetails: ApplicationDetailsBinder,
) {

    /** Builds the requests: path and fields from the lambda, then the common backend fields. */
    val requestFactory = RequestFactory()

    /** The same factory, under the name some callers use. */
    val requestExecutor: RequestFactory get() = requestFactory

    /** Reads the answers of the authorization calls. */
    val responseHandler = ResponseHandler()

    /** The analytical fields source, under the name some callers use. */
    val analyticsHelper: AnalyticalDataProvider get() = analyticalDataProvider

    private val commonBackendQuery = CommonBackendQuery(applicationDetails)

    inner class RequestFactory {
        fun createRequest(block: (PostRequestBuilder) -> Unit): Request {
            val builder = PostRequestBuilder(urlProvider.getApiUrl(environment))
            block(builder)
            commonBackendQuery.execute(builder)
            return builder.build()
        }

        fun create(block: (PostRequestBuilder) -> Unit): Request = createRequest(block)

        /** A GET request: path, headers and query from the lambda, then the common fields. */
        fun createGetRequest(block: (GetRequestBuilder) -> Unit): Request {
            val builder = GetRequestBuilder(urlProvider.getApiUrl(environment))
            block(builder)
            commonBackendQuery.execute(builder)
            return builder.build()
        }
    }

    /** Sends [request] and returns what [parser] reads from the response, which is then closed. */
    fun <T> execute(request: Request, parser: (Response) -> T): T {
        val response = okHttpClient.newCall(request).execute()
        return response.use { parser(it) }
    }

    fun completeSocial(
        masterToken: MasterToken,
        trackId: String,
        language: String?,
        password: String,
        firstName: String,
        lastName: String,
    ) = commit(CommitSocialRequest(language, masterToken.value, trackId, password, firstName, lastName))

    fun completeSocialWithLogin(
        masterToken: MasterToken,
        trackId: String,
        language: String?,
        login: String,
        password: String,
        firstName: String,
        lastName: String,
    ) = commit(CommitSocialWithLoginRequest(language, masterToken.value, trackId, login, password, firstName, lastName))

    fun completeLite(
        masterToken: MasterToken,
        trackId: String,
        language: String?,
        login: String,
        password: String,
        firstName: String,
        lastName: String,
    ) = commit(CommitLiteRequest(language, masterToken.value, trackId, login, password, firstName, lastName))

    fun completeNeophonish(
        masterToken: MasterToken,
        trackId: String,
        language: String?,
        login: String,
        password: String,
        firstName: String,
        lastName: String,
    ) = commit(CommitNeophonishRequest(language, masterToken.value, trackId, login, password, firstName, lastName))

    /** Confirms the phone being bound to the account of [masterToken] with the SMS [code]. */
    fun commitPhoneBind(masterToken: MasterToken, trackId: String, code: String) =
        commit(PhoneBindRequest(masterToken.value.orEmpty(), trackId, code))

    /**
     * The existing accounts the person registering on [trackId] (by phone) may already have, and
     * what kinds of new account they may register. The path of this call is not in the project;
     * it follows the naming of the other bundle calls.
     */
    fun getLoginSuggestions(trackId: String, firstName: String, lastName: String): AccountSuggestions =
        execute(
            requestFactory.createRequest { builder ->
                builder.path("/1/bundle/account/suggest/by_phone/")
                builder.bodyParam("track_id", trackId)
                builder.bodyParam("firstname", firstName)
                builder.bodyParam("lastname", lastName)
            }
        ) { response ->
            val json = BackendParser.parseJson(response)
            BackendParser.checkError(json)
            AccountSuggestions.from(json)
        }

    /** The user info of the account of [masterToken], as the backend has it now. */
    fun getUserInfo(masterToken: MasterToken): UserInfo =
        execute(
            requestFactory.createGetRequest(
                AccountShortInfoRequest(masterToken.value.orEmpty(), analyticalDataProvider.getAnalyticalData(
                    applicationDetails.packageName, applicationDetails.applicationVersion()
                ))
            )
        ) { response ->
            val body = response.readBodyString()
            val json = JSONObject(body)
            BackendParser.checkError(json)
            UserInfo.from(System.currentTimeMillis(), body, response.header("ETag"))
        }

    /**
     * Asks which permissions OAuth client [clientId] wants from the account of [masterToken] for
     * [scopes]; the texts come in [language] when given.
     */
    fun requestPermissions(
        masterToken: MasterToken,
        clientId: String,
        scopes: List<String>,
        language: String?,
        responseType: String,
        callerAppId: String?,
        callerFingerprint: String?,
        redirectUri: String?,
    ): PermissionsResult =
        execute(
            requestFactory.createRequest { builder ->
                builder.path("/1/oauth/permissions/")
                builder.header("Authorization", "OAuth ${masterToken.value.orEmpty()}")
                builder.bodyParam("client_id", clientId)
                builder.bodyParam("scope", scopes.joinToString(" "))
                builder.bodyParam("language", language)
                builder.bodyParam("response_type", responseType)
                builder.bodyParam("app_id", callerAppId)
                builder.bodyParam("fingerprint", callerFingerprint)
                builder.bodyParam("redirect_uri", redirectUri)
            }
        ) { response ->
            val json = BackendParser.parseJson(response)
            BackendParser.checkError(json)
            val client = json.getJSONObject("client")
            val scopeGroups = json.getJSONObject("scopes")
            PermissionsResult(
                json.getString("request_id"),
                client.getString("title"),
                if (client.has("icon_url")) client.getString("icon_url") else null,
                scopeGroups.keys().asSequence().map { title ->
                    val values = scopeGroups.getJSONArray(title)
                    PermissionsResult.Item(title, List(values.length()) { values.getString(it) })
                }.toList(),
            )
        }

    /** Grants the permissions of request [requestId] (see [requestPermissions]) and gets the client's token. */
    fun commitPermissions(
        masterToken: MasterToken,
        requestId: String,
        clientId: String,
        responseType: String,
        callerAppId: String?,
        callerFingerprint: String?,
        redirectUri: String?,
    ): PermissionsToken =
        execute(
            requestFactory.createRequest { builder ->
                builder.path("/1/oauth/permissions/commit/")
                builder.header("Authorization", "OAuth ${masterToken.value.orEmpty()}")
                builder.bodyParam("request_id", requestId)
                builder.bodyParam("client_id", clientId)
                builder.bodyParam("response_type", responseType)
                builder.bodyParam("app_id", callerAppId)
                builder.bodyParam("fingerprint", callerFingerprint)
                builder.bodyParam("redirect_uri", redirectUri)
            }
        ) { response ->
            val json = BackendParser.parseJson(response)
            BackendParser.checkError(json)
            PermissionsToken.from(json)
        }

    /** Sends the bundle call that [request] builds, whose reply carries nothing but its status. */
    private fun commit(request: (PostRequestBuilder) -> Unit) = execute(requestFactory.createRequest(request), StatusOkParser)

    /** Reads a reply that carries nothing but its status. */
    private object StatusOkParser : (Response) -> Unit {
        override fun invoke(response: Response) {
            BackendParser.parseOk(response)
        }
    }
}
