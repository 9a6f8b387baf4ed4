/*
 * Turns an account's master token into signed-in web URLs and sends person profile edits for that
 * account. `fetchAuthUrlResult` is the shared core: it reports the opened track and blocks on
 * `AuthorizeByXTokenRequest`. It returns a track id and optional host, rethrowing known failures
 * and wrapping the rest. `getAuthUrlForUid` and `getAuthorizationUrl` each look the account up by
 * uid, call it, and pass the track to the environment's frontend client to build the final URI.
 * `getProfileUrl` only prepares `AuthProperties` for `getAuthorizationUrl`, while
 * `updatePersonProfile` opens a track, sends the profile under it, then synchronizes the account.
 */
package com.yandex.passport.internal.helper

import android.net.Uri
import androidx.annotation.WorkerThread
import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.Clock
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.common.ui.lang.LocaleUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountSynchronizer
import com.yandex.passport.internal.entities.PersonProfile
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.AuthorizeByXTokenRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.client.TrackWithUidResponseParser
import com.yandex.passport.internal.network.client.UpdatePersonProfileParser
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.network.requester.AccountPersonRequest
import com.yandex.passport.internal.network.requester.TrackInitRequest
import com.yandex.passport.internal.properties.AuthProperties
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.LocationIdParam
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportParam
import com.yandex.passport.internal.report.TrackEvents
import com.yandex.passport.internal.report.UidReportParam
import com.yandex.passport.internal.report.UrlEvents
import com.yandex.passport.internal.report.reporters.AnalyticsReporter
import com.yandex.passport.internal.report.reporters.NetworkResultReporter
import com.yandex.passport.internal.report.reporters.TrackReporter
import com.yandex.passport.internal.storage.AccountStorage
import org.json.JSONException
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

/**
 * Accounts come from `accountsRetriever` and per-environment clients from `clientChooser`.
 * `authorizationReporter` records track outcomes inside `fetchAuthUrlResult`, and
 * `getAuthorizationUrlReporter` records the Started, success and Failed events of
 * `getAuthorizationUrl`.
 */
class PersonProfileHelper @Inject internal constructor(
    internal val accountsRetriever: AccountProvider,
    internal val clientChooser: ClientChooser,
    private val accountSynchronizer: AccountSynchronizer,
    private val preferencesStorage: AccountStorage,
    private val clock: Clock,
    private val contextUtils: ContextUtils,
    private val authorizeByXTokenRequest: AuthorizeByXTokenRequest,
    private val userInfoReporter: NetworkResultReporter,
    private val getAuthorizationUrlReporter: AnalyticsReporter,
    private val authorizationReporter: TrackReporter
) {

    /**
     * The return URL is the frontend base URL plus `profile?lite=1&sourceapp=<sourceApp>`. The
     * locale comes from the context language, converted to a tag and back. Because it delegates to
     * `getAuthorizationUrl`, it shares that method's worker-thread annotation, reporting and
     * exceptions.
     */
    fun getProfileUrl(uid: Uid): Uri {
        val frontendClient = clientChooser.getFrontendClient(uid.environment)
        val locale = Locale(contextUtils.getLanguage())
        val tag = LocaleUtils.toLanguageTag(locale)
        val authProperties = AuthProperties.Builder()
            .setUid(Uid.fromPassportUid(uid))
            .setReturnUrl(
                Url.toUri(frontendClient.baseUrl())
                    .buildUpon()
                    .appendEncodedPath("profile")
                    .appendQueryParameter("lite", "1")
                    .appendQueryParameter("sourceapp", frontendClient.appDetails.sourceApp())
                    .toString()
            ).setLocale(Locale.forLanguageTag(tag)).build()
        return getAuthorizationUrl(authProperties)
    }

    /**
     * Sends the given person profile to the backend for the account with the given uid
     * and then synchronizes that account.
     * @param uid             uid of user
     * @param personProfile   profile data to send
     */
    fun updatePersonProfile(uid: Uid, personProfile: PersonProfile) {
        // A missing account throws `MasterAccountNotFoundException` before any network call is
        // made.
        val account = accountsRetriever.getAccount().findByUid(uid)
            ?: throw MasterAccountNotFoundException(uid)
        val uidEnvironment = account.uid.environment
        val client = clientChooser.getApiClient(uidEnvironment)
        val masterToken = account.masterToken
        val masterTokenValue = masterToken.value
        val applicationDetails = client.applicationDetails
        val analyticalData = client.analyticsHelper.getAnalyticalData(
            applicationDetails.applicationPackageName(),
            applicationDetails.applicationVersion()
        )
        val requestFactory = client.requestFactory
        // The track must be fetched first, because `AccountPersonRequest` carries it; the profile
        // request never runs if this one throws.
        val track = client.execute(
            requestFactory.createRequest(TrackInitRequest(masterTokenValue, analyticalData)),
            TrackWithUidResponseParser
        )
        client.execute(
            requestFactory.createRequest(AccountPersonRequest(masterToken.value, personProfile, track)),
            UpdatePersonProfileParser
        )
        // Reached only when both requests completed without throwing.
        accountSynchronizer.synchronize(account.account, true)
    }

    /**
     * Unlike `getAuthorizationUrl`, a null host here is an error: `NetworkException` with code 0.
     * No yandexuid is sent, and no Started or Failed events are reported.
     */
    fun getAuthUrlForUid(uid: Uid, url: String): Uri {
        val account = accountsRetriever.getAccount().findByUid(uid)
            ?: throw MasterAccountNotFoundException(uid)
        val authUrlResult = fetchAuthUrlResult(account, url, null)
        val host = authUrlResult.host
        if (host == null) {
            throw NetworkException("authUrlResult.host == null", 0)
        } else {
            val authUrlResolver = clientChooser.getFrontendClient(uid.environment)
            return authUrlResolver.getAuthUrl(authUrlResult.trackId, host)
        }
    }

    fun fetchAuthUrlResult(
        account: MasterAccount,
        url: String,
        yandexUid: String?
    ): AuthUrlResult {
        // The uid's numeric value doubles as the location id in the Opened report.
        val uid = account.uid
        val clientUid = account.uid.value
        authorizationReporter.report(
            TrackEvents.Track.Opened,
            UidReportParam(uid),
            LocationIdParam(clientUid)
        )
        // `runBlocking` holds the calling thread until the request finishes. `getOrThrow` turns a
        // failed result into an exception, which the outer `runCatching` captures together with
        // anything thrown by `execute`.
        runCatching {
            runBlocking {
                authorizeByXTokenRequest.execute(
                    AuthorizeByXTokenRequest.Params(
                        uid.environment,
                        0L,
                        account.masterToken,
                        Url.from(url),
                        yandexUid
                    )
                )
            }.getOrThrow()
        }.fold({
            // On success the track id is reported before the result is returned; the host may
            // still be null.
            authorizationReporter.reportTrackEvent(clientUid, uid, it.trackId)
            return AuthUrlResult(it.trackId, it.passportHost)
        }) {
            // A null message is reported as the text "null".
            authorizationReporter.reportTrackOpened(clientUid, uid, it.message.toString())
            // These types pass through unchanged, so callers can tell network, parsing, account
            // and API failures apart; any other throwable is wrapped in `InternalErrorException`.
            when (it) {
                is IOException,
                is JSONException,
                is NetworkException,
                is MasterAccountNotFoundException,
                is CommonApiException -> {
                    throw it
                }
                else -> throw InternalErrorException(it)
            }
        }
    }

    /**
     * The Started event carries the client uid and every external analytics entry.
     */
    @WorkerThread
    fun getAuthorizationUrl(properties: AuthProperties): Uri {
        val uid = properties.uid
        val clientUid = uid.value

        val startedParams = arrayListOf<ReportParam>(MasterTokenReportParam(clientUid.toString(), 3))
        AnalyticsReporter.addEntries(startedParams, properties.externalAnalytics)
        getAuthorizationUrlReporter.report(UrlEvents.Started, *startedParams.toTypedArray())
        try {
            val account =  accountsRetriever.getAccount().findByUid(uid) ?: throw MasterAccountNotFoundException(
                uid
            )
            // yandexuid is taken from the external analytics map and is null when that key is
            // absent.
            val authUrlResult = fetchAuthUrlResult(account, properties.url, properties.externalAnalytics["yandexuid"])
            val frontendClient = clientChooser.getFrontendClient(uid.environment)
            val host = authUrlResult.host
            // A null, empty or whitespace host falls back to the uid-and-locale URL form. For
            // example, host "" goes to `getAuthUrlForUid`, while "passport.example" goes to
            // `getAuthUrl`.
            val authUrl = if (host.isNullOrBlank()) {
                val uri = frontendClient.getAuthUrlForUid(account.uid.value, authUrlResult.trackId, properties.locale)
                uri
            } else {
                val uri = frontendClient.getAuthUrl(authUrlResult.trackId, host)
                uri
            }
            // Success is reported only after a URL has been built, so a failure in either branch
            // reaches the catch below instead.
            getAuthorizationUrlReporter.reportWithAnalytics(clientUid.toString(), authUrlResult.trackId, properties.externalAnalytics)
            return authUrl;
        } catch (th: Exception) {
            val failedParams = arrayListOf<ReportParam>(
                MasterTokenReportParam(clientUid.toString(), 3),
                ChallengeReportParam(th.message.toString())
            )
            AnalyticsReporter.addEntries(failedParams, properties.externalAnalytics)
            getAuthorizationUrlReporter.report(UrlEvents.Failed, *failedParams.toTypedArray())
            throw th
        }
    }

    /** The track the backend opened for a web sign-in, and the host that serves it (if named). */
    data class AuthUrlResult(val trackId: String, val host: String?)

    companion object {
        /**
         * Twenty-four hours in milliseconds: 86,400,000.
         */
        val CACHE_TTL = TimeUnit.HOURS.toMillis(24)
    }
}
