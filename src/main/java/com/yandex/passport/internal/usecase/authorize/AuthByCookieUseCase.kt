/*
 * Exchanges a cookie for a master token and reports how the attempt went. The constructor passes
 * the dispatchers, the location-id check and the account-fetch use case to the AuthorizeUseCase
 * base class. This class itself uses only the token request and the reporter. getMasterToken sends
 * one request built from Params and returns its Result to the caller.
 */
package com.yandex.passport.internal.usecase.authorize

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.network.backend.requests.token.MasterTokenByCookieRequestImpl
import com.yandex.passport.internal.report.reporters.ClientReporter
import com.yandex.passport.internal.usecase.CheckLocationIdUseCase
import com.yandex.passport.internal.usecase.FetchAndSaveMasterAccountUseCase
import javax.inject.Inject

/**
 * Obtains a master token by cookie and reports the outcome.
 */
class AuthByCookieUseCase @Inject internal constructor(
    coroutineDispatchers: CoroutineDispatchers,
    checkLocationIdUseCase: CheckLocationIdUseCase,
    fetchMasterAccountUseCase: FetchAndSaveMasterAccountUseCase,
    private val getMasterTokenByCookieRequest: MasterTokenByCookieRequestImpl,
    private val reporter: ClientReporter
) : AuthorizeUseCase<AuthByCookieUseCase.Params>(
    coroutineDispatchers, checkLocationIdUseCase, fetchMasterAccountUseCase
) {

    override suspend fun getMasterToken(params: Params): Result<MasterToken> {
        // The login action is reported before the request is sent, so it is recorded whether or
        // not the request succeeds.
        reporter.reportLoginAction(params.locationId, params.trackId, "by_cookie")
        val result = getMasterTokenByCookieRequest.execute(
            MasterTokenByCookieRequestImpl.Params(
                environment = params.cookie.environment,
                cookie = params.cookie,
                trackId = params.trackId,
                locationId = params.locationId
            )
        )
        // Only a successful request produces the timed event.
        if (result.isSuccess) {
            reporter.reportTimedEvent(params.locationId, params.trackId, "by_cookie")
        }
        // On failure the exception message is reported with the login event. A null message is
        // sent as the text "null" because toString is called on it.
        result.exceptionOrNull()?.let {
            reporter.reportLoginEvent(params.trackId, "by_cookie", it.message.toString(), params.locationId)
        }
        // The Result is returned unchanged, so a failure is passed back to the caller as a value
        // and is not thrown here.
        return result
    }

    data class Params(
        val cookie: Cookie,
        override val analyticsFromValue: AnalyticsFromValue,
        val trackId: String?,
        override val socialCode: Int = 0,
        override val locationId: Long
    ) : AuthorizeUseCase.Params {
        /**
         * The environment is taken from the cookie, so it always matches the environment sent in
         * the token request.
         */
        override val environment: Environment
            get() = cookie.environment
    }
}
