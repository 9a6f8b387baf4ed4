/*
 * Signs users in or registers them against the backend for a given Environment, and turns each
 * resulting AuthorizeResponse into a stored account plus a DomikResultImpl. Most methods follow
 * one path: credentials are resolved from Properties, an API client is picked for the environment,
 * a request object is executed with a matching callback, and the response goes through
 * handleResponse. handleResponse asks LoginController to create the account and then wraps it. The
 * password flow instead runs the injected AuthorizeByPasswordRequest and returns a Result. The
 * phonish flow calls a suspend use case under runBlocking.
 */
package com.yandex.passport.internal.helper

import javax.inject.Inject
import com.yandex.passport.api.exception.MissingCredentialsException
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.network.backend.requests.AuthorizeByPasswordRequest
import com.yandex.passport.internal.network.client.AfterLoginRestoreCallback
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.client.LoginByCookieCallback
import com.yandex.passport.internal.network.client.LoginByTokenCallback
import com.yandex.passport.internal.network.client.LoginWithTokenCallback
import com.yandex.passport.internal.network.client.RequestLambda
import com.yandex.passport.internal.network.requester.AuthByCookieTrackRequest
import com.yandex.passport.internal.network.requester.MagicLinkAuthRequest
import com.yandex.passport.internal.network.requester.AfterLoginRestoreRequest
import com.yandex.passport.internal.network.requester.MobileRegisterLiteRequest
import com.yandex.passport.internal.network.requester.MobileRegisterNeophonishRequest
import com.yandex.passport.internal.network.requester.MobileRegisterRequest
import com.yandex.passport.internal.network.response.AuthorizeResponse
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikFlag
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.usecase.PhonishRegistrationUseCase
import kotlinx.coroutines.runBlocking
import java.util.EnumSet

class DomikLoginHelper @Inject internal constructor(
    val clientChooser: ClientChooser,
    val properties: Properties,
    val loginController: LoginController,
    internal val authorizeByPasswordRequest: AuthorizeByPasswordRequest,
    val registerPhonishUseCase: PhonishRegistrationUseCase
) {
    // region LoginHelper
    fun loginWithToken(environment: Environment, trackId: String): DomikResultImpl {
        val client = clientChooser.apiClientFor(environment)
        // getCredentials throws MissingCredentialsException when Properties holds no credentials
        // for this environment, so in that case nothing is sent.
        val clientId = getCredentials(properties, environment).clientId
        // Executes the magic-link request for trackId; the callback receives the same client,
        // trackId and clientId, and the result is typed as AuthorizeResponse.
        val request: AuthorizeResponse = client.execute(
            client.requestExecutor.createRequest(MagicLinkAuthRequest(trackId)),
            LoginWithTokenCallback(client, trackId, clientId)
        )

        // No phone number is known here; LOGIN_WITH_TOKEN supplies the loginAction that
        // handleResponse requires to be non-null.
        return handleResponse(environment, request, null, AnalyticsFromValue.LOGIN_WITH_TOKEN)
    }

    /**
     * Unpacks the track before delegating. A null password fails with IllegalStateException
     * "password is required" before any request. The analytics value is rebuilt field by field
     * from the track's analytics.
     */
    suspend fun authorizeByPassword(
        authTrack: AuthTrack,
        captchaAnswer: String?
    ): Result<DomikResult> {
        return authorizeByPassword(
            authTrack.environment,
            authTrack.requireTrackId(),
            checkNotNull(authTrack.password) { "password is required" },
            authTrack.avatarUrl,
            AnalyticsFromValue(authTrack.analytics.fromValue, authTrack.analytics.loginAction, authTrack.analytics.isPhonish),
            captchaAnswer
        )
    }

    /**
     * Credentials are resolved outside the Result, so a MissingCredentialsException is thrown
     * rather than returned. A failed request passes through map untouched. Because map, unlike
     * mapCatching, does not catch, an exception from handleResponse propagates instead of becoming
     * a failure.
     */
    suspend fun authorizeByPassword(
        environment: Environment,
        trackId: String,
        password: String,
        avatarUrl: String?,
        analyticsFromValue: AnalyticsFromValue,
        captchaAnswer: String?
    ): Result<DomikResult> {
        val clientCredentials = getCredentials(properties, environment)
        return authorizeByPasswordRequest.run(
            AuthorizeByPasswordRequest.Params(
                environment,
                trackId,
                password,
                avatarUrl,
                captchaAnswer,
                clientCredentials.clientId,
                analyticsFromValue.fromValue
            )
        )
            .map { response ->
                handleResponse(environment, response, null, analyticsFromValue)
            }
    }

    /**
     * Same shape as loginWithToken, but executes the cookie track request with
     * LoginByCookieCallback and tags the result LOGIN_BY_COOKIE.
     */
    fun loginByCookie(environment: Environment, trackId: String): DomikResultImpl {
        val credentials = getCredentials(properties, environment)
        val client = clientChooser.apiClientFor(environment)
        val clientId = credentials.clientId
        val response = client.execute(
            client.requestExecutor.createRequest(AuthByCookieTrackRequest(trackId)),
            LoginByCookieCallback(client, trackId, clientId)
        )
        return handleResponse(
            environment,
            response,
            null,
            AnalyticsFromValue.LOGIN_BY_COOKIE
        )
    }

    /**
     * Sends AfterLoginRestoreRequest with the track, the chosen uid and the names. The caller's
     * analytics value is passed on unchanged, so its loginAction must be set.
     */
    fun registerNewUser(
        environment: Environment,
        trackId: String,
        firstName: String,
        lastName: String,
        selectedUid: String,
        analyticFromValue: AnalyticsFromValue
    ): DomikResultImpl {
        val clientCredentials = getCredentials(properties, environment)
        val client = clientChooser.apiClientFor(environment)
        val request: AuthorizeResponse = client.execute(
            client.requestExecutor
                .createRequest(AfterLoginRestoreRequest(trackId, selectedUid, firstName, lastName)),
            AfterLoginRestoreCallback(client, trackId, clientCredentials.clientId)
        )
        return handleResponse(environment, request, null, analyticFromValue)
    }

    /** Login with the track a magic link or SMS code confirmed. */
    fun authorizeByTrackId(environment: Environment, trackId: String?): DomikResultImpl =
        loginWithToken(environment, checkNotNull(trackId) { "trackId is required" })

    /** Login into the suggested account [selectedUid], giving its names on the way. */
    fun authorizeBySelectedUid(
        environment: Environment,
        trackId: String,
        firstName: String,
        lastName: String,
        selectedUid: String,
        analyticFromValue: AnalyticsFromValue
    ): DomikResultImpl = registerNewUser(environment, trackId, firstName, lastName, selectedUid, analyticFromValue)

    /** The password step of [authTrack] (with the captcha answer, when one was asked). */
    suspend fun loginByPassword(authTrack: AuthTrack, captchaAnswer: String?): Result<DomikResult> =
        authorizeByPassword(authTrack, captchaAnswer)

    /**
     * Public entry for callers that already hold an AuthorizeResponse and may know the phone
     * number.
     */
    fun processAuthResponse(
        environment: Environment,
        response: AuthorizeResponse,
        phoneNumber: String?,
        analyticsFromValue: AnalyticsFromValue
    ): DomikResultImpl = handleResponse(environment, response, phoneNumber, analyticsFromValue)

    /**
     * Every flow ends here. The account is created first, and only then is the result built.
     */
    fun handleResponse(
        environment: Environment,
        response: AuthorizeResponse,
        phoneNumber: String?,
        analyticsFromValue: AnalyticsFromValue
    ): DomikResultImpl {
        val account = loginController.createAccount(
            environment,
            response,
            phoneNumber,
            analyticsFromValue
        )
        // loginAction is dereferenced with !! after createAccount has run, so a null loginAction
        // raises NullPointerException at that point. The result carries no extra flags: an empty
        // DomikFlag set and two nulls.
        return DomikResultImpl(
            account,
            response.result,
            analyticsFromValue.loginAction!!,
            null,
            null,
            EnumSet.noneOf(DomikFlag::class.java)
        )
    }

    fun updateSubscription(
        environment: Environment,
        trackId: String,
        password: String,
        firstName: String,
        lastName: String,
        unsubscribeMailing: Int
    ): DomikResultImpl {
        // takeIf turns 0 into null, so unsubscribeMailing 0 fails with IllegalStateException
        // "unsubscribeMailing". Any other value, for example 1 or -1, passes.
        checkNotNull(unsubscribeMailing.takeIf { it != 0 }) { "unsubscribeMailing" }
        val clientCredentials = getCredentials(properties, environment)
        val client = clientChooser.apiClientFor(environment)
        val apiClientAndroidManifest = client.applicationDetails
        // The analytics map is built from the client's package name and fingerprint and is sent
        // inside the registration request.
        val map: Map<String, String> = client.analyticalDataProvider.provide(
            apiClientAndroidManifest.packageName,
            apiClientAndroidManifest.fingerprint
        )
        val requestExecutor = client.requestExecutor
        // This request carries a password but no login.
        val registerRequest = MobileRegisterLiteRequest(
            map,
            trackId,
            password,
            firstName,
            lastName,
            unsubscribeMailing
        )
        // Unlike the token and cookie callbacks, LoginByTokenCallback is built without the
        // trackId.
        val request = client.execute(
            requestExecutor.createRequest(registerRequest),
            LoginByTokenCallback(client, clientCredentials.clientId)
        )

        // The analytics value is fixed to UPDATE_SUBSCRIPTION, not supplied by the caller.
        return handleResponse(environment, request, null, AnalyticsFromValue.UPDATE_SUBSCRIPTION)
    }

    fun registerWithMailing(
        environment: Environment,
        trackId: String,
        firstName: String,
        lastName: String,
        analyticFromValue: AnalyticsFromValue,
        unsubscribeMailing: Int
    ): DomikResultImpl {
        // Same nonzero rule as in updateSubscription: 0 throws before credentials or the client
        // are touched.
        checkNotNull(unsubscribeMailing.takeIf { it != 0 }) { "unsubscribeMailing" }
        val clientCredentials = getCredentials(properties, environment)
        val client = clientChooser.apiClientFor(environment)
        val apiClientAndroidManifest = client.applicationDetails
        val map: Map<String, String> = client.analyticalDataProvider.provide(
            apiClientAndroidManifest.packageName,
            apiClientAndroidManifest.fingerprint
        )
        val requestExecutor = client.requestExecutor
        // This request sends names and the mailing flag but no password or login.
        val request = MobileRegisterNeophonishRequest(map, trackId, firstName, lastName, unsubscribeMailing)
        val request2 = client.execute(
            requestExecutor.createRequest(request),
            LoginByTokenCallback(client, clientCredentials.clientId)
        )
        // The caller's analytics value is used as given, so its loginAction must be non-null.
        return handleResponse(environment, request2, null, analyticFromValue)
    }

    fun registerPhonish(
        environment: Environment,
        trackId: String,
        phoneNumber: String
    ): DomikResultImpl {
        val credentials = getCredentials(properties, environment)
        // runBlocking blocks the calling thread until the suspend use case finishes. getOrThrow
        // then rethrows a failure from the Result.
        val requestResult = runBlocking {
            registerPhonishUseCase.execute(
                PhonishRegistrationUseCase.Params(environment, trackId, credentials.clientId)
            )
        }.getOrThrow()
        // Among the register methods, only this one forwards a phone number to account creation.
        return handleResponse(
            environment,
            requestResult,
            phoneNumber,
            AnalyticsFromValue.REGISTER_PHONISH
        )
    }

    fun registerWithDetails(
        environment: Environment,
        trackId: String,
        login: String,
        password: String,
        firstName: String,
        lastName: String,
        isPhonish: Boolean,
        unsubscribeMailing: Int
    ): DomikResultImpl {
        // Same nonzero rule: unsubscribeMailing 0 throws IllegalStateException before any work.
        checkNotNull(unsubscribeMailing.takeIf { it != 0 }) { "unsubscribeMailing" }
        val clientCredentials = getCredentials(properties, environment)
        val client = clientChooser.apiClientFor(environment)
        val apiClientAndroidManifest = client.applicationDetails
        val map: Map<String, String> = client.analyticalDataProvider.provide(
            apiClientAndroidManifest.packageName,
            apiClientAndroidManifest.fingerprint
        )
        val requestExecutor = client.requestExecutor
        val request = MobileRegisterRequest(
            map,
            trackId,
            login,
            password,
            firstName,
            lastName,
            unsubscribeMailing
        )
        // The result of execute is cast, so a value that is not an AuthorizeResponse would raise
        // ClassCastException here.
        val execute = client.execute(
            requestExecutor.createRequest(request),
            RequestLambda(client, trackId, clientCredentials.clientId)
        ) as AuthorizeResponse
        // The default fromValue and loginAction are kept, and only the phonish flag comes from the
        // argument. For example, isPhonish true yields DEFAULT's values with isPhonish true.
        val analyticsFromValue = AnalyticsFromValue(
            AnalyticsFromValue.DEFAULT.fromValue,
            AnalyticsFromValue.DEFAULT.loginAction,
            isPhonish
        )
        return handleResponse(environment, execute, null, analyticsFromValue)
    }

    companion object {
        // endregion
        @JvmStatic
        @Throws(MissingCredentialsException::class)
        fun getClientCredentials(properties: Properties, environment: Environment): ClientCredentials =
            getCredentials(properties, environment)

        @JvmStatic
        @Throws(MissingCredentialsException::class)
        fun getCredentials(
            properties: Properties,
            environment: Environment
        ): ClientCredentials {
            // A null lookup means this environment has no configured credentials; it is turned
            // into MissingCredentialsException naming the environment instead of returning null.
            val clientCredentials = properties.credentialsFor(environment)
            if (clientCredentials == null) {
                throw MissingCredentialsException(environment)
            }
            return clientCredentials
        }
    }
}
