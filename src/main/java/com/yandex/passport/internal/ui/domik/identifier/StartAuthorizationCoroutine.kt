/*
 * Starts authorization for an AuthTrack by building StartAuthorizationUseCase.Params. Its
 * callbacks route each next step: magic-link renewal, SMS confirmation, password entry,
 * registration, account restore, lite registration, social auth or an invalid-track error. The SMS
 * and registration callbacks launch in viewModelScope on Dispatchers.IO, and the password callback
 * launches in viewModelScope too. The other callbacks update LiveData or routers directly. A
 * failed result from the use case is mapped and reported.
 */
package com.yandex.passport.internal.ui.domik.identifier

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.yandex.passport.api.LoginMode
import com.yandex.passport.api.SocialConfiguration as SocialNetwork
import com.yandex.passport.internal.SocialConfiguration
import com.yandex.passport.internal.network.requester.AsyncResultCallable
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import logging.LogLevel
import logging.Logger

internal suspend fun IdentifierViewModel.startAuthorization(authTrack: AuthTrack, socialName: String? = null) {
    // onPasswordRequestedAfterConfirm and onInvalidAuthTrack both set progress to false themselves
    // before showing the password screen or posting the error.
    val params = StartAuthorizationUseCase.Params(
        authTrack = authTrack,
        socialName = socialName,
        onRenewNeeded = magicLinkInteraction::submitCurrentTrack,
        onConfirmationRequested = {
            this@startAuthorization.viewModelScope.launch(Dispatchers.IO) {
                // launch returns at once, so this callback does not wait for the SMS request to
                // finish.
                this@startAuthorization.sendSms(it)
            }
        },
        onPasswordRequested = {
            this@startAuthorization.viewModelScope.launch {
                this@startAuthorization.authorizeByPassword(it)
            }
        },
        onPasswordRequestedAfterConfirm = {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.password)
            authRouter.commonViewModel.showFragmentEvent.setValue(NavigationAction(
                AsyncResultCallable(it, 1, null),
                PasswordFragment.TAG,
                true,
            ))
            progress.value = false
        },
        onRegistrationRequested = {
            this@startAuthorization.viewModelScope.launch(Dispatchers.IO) {
                requestSmsRegistration(it)
            }
        },
        onRestoreAccountRequested = {
            authTrackLiveData.setValue(it)
        },
        onLiteRegistrationRequested = {
            routeLiteRegistration(it)
        },
        onLegacyAuthChallengeRequested = { track ->
            // The second kind of auth method is only offered for auth source ONE_OR_MORE_ACCOUNT when the track allows it
            val authMethods = track.authMethods?.filter {
                // Every method except ordinal 1 is kept. The first social method that remains is
                // required, and the !! calls throw if there is none or if its provider code is
                // missing or unknown.
                it.ordinal != 1 || (track.authSource == LoginMode.ONE_OR_MORE_ACCOUNT && track.canChangeAccount)
            } ?: emptyList()
            val authMethod = authMethods.firstOrNull { it.isSocial }!!
            val socialConfiguration = authMethod.socialProvider?.let { SocialConfiguration.from(SocialNetwork.fromProviderCode(it)!!, null) }!!
            domikRouter.startSocialAuth(true, socialConfiguration, true, null)
        },
        onInvalidAuthTrack = { _, exception ->
            progress.value = false
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.DEBUG, null, "errorCode=$exception", exception.throwable)
            }
            errors.setValue(exception)
        },
    )

    startAuthorizationUseCase(params)
        .onFailure {
            // A failure returned by the use case goes through errorMapper before eventReporter
            // records it.
            eventReporter.reportError(errorMapper(it))
        }

}
