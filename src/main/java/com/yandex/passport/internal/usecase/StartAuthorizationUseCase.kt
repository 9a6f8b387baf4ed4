package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.requester.MobileStartRequest
import com.yandex.passport.internal.network.response.AuthMethod
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import kotlinx.coroutines.withContext
import okhttp3.Response
import javax.inject.Inject

/**
 * The first step of a sign-in: the login (or phone) the user typed is sent to the backend
 * (`/2/bundle/mobile/start/`), which opens a track and answers whether the account exists and
 * how it can be entered. The answer picks one of the [Params] callbacks, run on the main thread:
 * the password (given already, or to be asked), an SMS code, a magic link, a social network, or,
 * for an unknown account, registration. [loading] is set while the call runs; a failure is sent
 * to [events] before the scope closes, then handed to [Params.onInvalidAuthTrack].
 */
class StartAuthorizationUseCase @Inject constructor(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val clientChooser: ClientChooser,
    private val properties: Properties,
    private val masterCredentials: MasterCredentials,
    private val contextUtils: ContextUtils,
    private val errorMapper: AuthErrorMapper,
) : AbstractLoadingUseCase<StartAuthorizationUseCase.Params, Unit>(coroutineDispatchers.main) {

    /** The same flow as [loading], under the name some screens use. */
    val isLoading get() = loading

    class Params(
        val authTrack: AuthTrack,
        val socialName: String?,
        /** The account is entered by a link sent to its e-mail. */
        val onRenewNeeded: (LiteTrack) -> Unit,
        /** The account is entered with an SMS code. */
        val onConfirmationRequested: (AuthTrack) -> Unit,
        /** The track carries the password already: sign in with it. */
        val onPasswordRequested: (AuthTrack) -> Unit,
        /** The password (or a one-time password) is to be asked. */
        val onPasswordRequestedAfterConfirm: (AuthTrack) -> Unit,
        /** No account for the phone number: register one, confirming the phone by SMS. */
        val onRegistrationRequested: (RegTrack) -> Unit,
        /** No account for the login: offer registration. */
        val onRestoreAccountRequested: (AuthTrack) -> Unit,
        /** No account for the e-mail: a lite account may be registered. */
        val onLiteRegistrationRequested: (AuthTrack) -> Unit,
        /** The account is entered only through a social network. */
        val onLegacyAuthChallengeRequested: (AuthTrack) -> Unit,
        val onInvalidAuthTrack: (AuthTrack, EventError) -> Unit,
    ) {
        /** The turbo-auth form of the same callbacks; a password can't be given along there. */
        constructor(
            track: AuthTrack,
            socialName: String?,
            sendMagicLink: (LiteTrack) -> Unit,
            startAuth: (AuthTrack) -> Unit,
            passwordNotPossible: () -> Unit,
            showPassword: (AuthTrack) -> Unit,
            turboSms: (RegTrack) -> Unit,
            onCanRegister: (AuthTrack) -> Unit,
            onCanLiteRegister: (AuthTrack) -> Unit,
            onSocialAuth: (AuthTrack) -> Unit,
            onError: (AuthTrack, EventError) -> Unit,
        ) : this(
            track,
            socialName,
            sendMagicLink,
            startAuth,
            { _: AuthTrack -> passwordNotPossible() },
            showPassword,
            turboSms,
            onCanRegister,
            onCanLiteRegister,
            onSocialAuth,
            onError,
        )
    }

    /** What the start call answered. */
    private class StartResult(
        val trackId: String,
        val canRegister: Boolean,
        val canAuthorize: Boolean,
        val authMethods: List<AuthMethod>,
        val maskedLogin: String?,
        val phoneNumber: String?,
    )

    override suspend fun run(params: Params): Result<Unit> {
        val track = params.authTrack
        val start = LoadingScope().use {
            withContext(coroutineDispatchers.io) {
                runCatching { start(track) }
            }.onFailure { sendError(errorMapper, it) }
        }
        start.onFailure { e ->
            params.onInvalidAuthTrack(track, errorMapper.toEventError(e))
            return Result.failure(e)
        }
        route(params, track, start.getOrThrow())
        return Result.success(Unit)
    }

    private fun start(track: AuthTrack): StartResult {
        val environment = track.environment
        val client = clientChooser.getBackendClient(environment)
        val credentials = properties.credentialsFor(environment) ?: masterCredentials.forEnvironment(environment)
        val xTokenCredentials = masterCredentials.forEnvironment(environment)
        val login = track.requireLogin()
        val details = client.applicationDetails
        val request = MobileStartRequest(
            login,
            false,
            track.phoneNumber != null || isPhoneNumber(login),
            xTokenCredentials.encryptedId,
            xTokenCredentials.encryptedSecret,
            credentials.encryptedId,
            credentials.encryptedSecret,
            contextUtils.language,
            track.trackId,
            client.analyticalDataProvider.provide(details.packageName, details.fingerprint),
        )
        return client.execute(client.requestFactory.createRequest(request), ::parse)
    }

    private fun parse(response: Response): StartResult {
        val json = BackendParser.parseOk(response)
        val methods = ArrayList<AuthMethod>()
        json.optJSONArray("auth_methods")?.let { array ->
            for (i in 0 until array.length()) {
                val name = array.optString(i).uppercase()
                AuthMethod.values().firstOrNull { it.name == name }?.let { methods.add(it) }
            }
        }
        return StartResult(
            trackId = json.getString("track_id"),
            canRegister = json.optBoolean("can_register"),
            canAuthorize = json.optBoolean("can_authorize", methods.isNotEmpty()),
            authMethods = methods,
            maskedLogin = json.optString("masked_login").takeIf { it.isNotEmpty() },
            phoneNumber = json.optString("phone_number").takeIf { it.isNotEmpty() },
        )
    }

    private fun route(params: Params, track: AuthTrack, start: StartResult) {
        val newTrack = track.copy(
            trackId = start.trackId,
            authMethods = start.authMethods,
            maskedLogin = start.maskedLogin ?: track.maskedLogin,
            phoneNumber = track.phoneNumber ?: start.phoneNumber,
        )
        val methods = start.authMethods
        when {
            !start.canAuthorize && start.canRegister -> {
                val login = newTrack.login.orEmpty()
                when {
                    newTrack.phoneNumber != null || isPhoneNumber(login) ->
                        params.onRegistrationRequested(toRegTrack(newTrack))
                    login.contains('@') -> params.onLiteRegistrationRequested(newTrack)
                    else -> params.onRestoreAccountRequested(newTrack)
                }
            }
            AuthMethod.PASSWORD in methods && newTrack.password != null ->
                params.onPasswordRequested(newTrack)
            AuthMethod.PASSWORD in methods || AuthMethod.OTP in methods ->
                params.onPasswordRequestedAfterConfirm(newTrack)
            AuthMethod.SMS_CODE in methods -> params.onConfirmationRequested(newTrack)
            AuthMethod.MAGIC_LINK in methods -> params.onRenewNeeded(toLiteTrack(newTrack))
            else -> params.onLegacyAuthChallengeRequested(newTrack)
        }
    }

    private fun toRegTrack(track: AuthTrack) = RegTrack(
        track.properties,
        track.trackId,
        track.login,
        track.password,
        track.phoneNumber ?: track.login,
        null,
        null,
        track.countryCode,
        track.suggestedLogin,
        RegTrack.RegTrackStage.REGISTRATION,
        track.masterAccount,
        track.authSource,
        null,
        null,
        false,
        track.unsubscribeMailing,
        isAccountNotFound = true,
    )

    private fun toLiteTrack(track: AuthTrack) = LiteTrack.from(track, email = track.email ?: track.login)

    private fun isPhoneNumber(login: String): Boolean =
        login.isNotEmpty() && login.all { it.isDigit() || it in PHONE_CHARS } && login.count { it.isDigit() } >= 7

    private companion object {
        const val PHONE_CHARS = "+-() "
    }
}
