/*
 * Drives automatic relogin. It starts authorization for the given track and, depending on the
 * backend's answer, requests an SMS code, opens the password screen, sends a magic link, opens
 * social auth or shows an account-not-found error. Progress comes from the authorization use
 * case's loading flow and from the SMS request. Every handleError path clears progress, reports an
 * error message and shows the error through the auth router. relogin must run before
 * navigateToPassword so that the account-changing flag it stores reaches the password screen.
 */
package com.yandex.passport.internal.ui.domik.relogin

import androidx.lifecycle.viewModelScope
import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.AnalyticsTrackInteraction
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.PasswordFragmentCallable
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class ReloginViewModel internal constructor(
    clientChooser: ClientChooser,
    val domikRouter: DomikRouter,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: Properties,
    val authRouter: AuthRouter,
    val statefulReporter: DomikStatefulReporter,
    internal val requestSmsUseCase: RequestSmsUseCase<AuthTrack>,
    internal val startAuthorizationUseCase: StartAuthorizationUseCase
) : BaseDomikViewModel() {

    /**
     * Sends the magic link for the current track; success and failure arrive in
     * onSendMagicLinkSuccess and onSendMagicLinkError.
     */
    private val _magicLinkInteraction: AnalyticsTrackInteraction
    val magicLinkInteraction get() = _magicLinkInteraction
    /**
     * Set by relogin and read by navigateToPassword; it stays false until relogin runs.
     */
    var isAccountChangingAllowed: Boolean = false
    /**
     * Set by the fragment before it calls relogin, so relogin starts only once per view model.
     */
    var reloginRequested = false

    init {
        // Mirrors the authorization use case's loading state into progress for as long as the view
        // model scope lives.
        viewModelScope.launch {
            startAuthorizationUseCase.loading.collect { isInProgress ->
                progress.value = isInProgress
            }
        }
        _magicLinkInteraction = AnalyticsTrackInteraction(
            clientChooser,
            contextUtils,
            analyticsHelper,
            properties,
            ::onSendMagicLinkSuccess,
            ::onSendMagicLinkError
        ).also {
            // Registers the interaction with the base view model.
            bindInteraction(it)
        }
    }

    fun relogin(authTrack: AuthTrack, isAccountChangingAllowed: Boolean) {
        this.isAccountChangingAllowed = isAccountChangingAllowed
        // The account's track is opened first (its loading is the progress collected in init); the
        // backend's answer asks for the SMS (requestSms), the password (navigateToPassword) or a
        // magic link.
        viewModelScope.launch(Dispatchers.Main) {
            startAuthorizationUseCase(
                StartAuthorizationUseCase.Params(
                    authTrack, null,
                    onRenewNeeded = magicLinkInteraction::submitCurrentTrack,
                    onConfirmationRequested = ::requestSms,
                    onPasswordRequested = ::navigateToPassword,
                    onPasswordRequestedAfterConfirm = ::navigateToPassword,
                    // The backend no longer knows the account.
                    onRegistrationRequested = { handleError(authTrack, UiError("account.not_found")) },
                    onRestoreAccountRequested = { handleError(it, UiError("account.not_found")) },
                    onLiteRegistrationRequested = { handleError(it, UiError("account.not_found")) },
                    onLegacyAuthChallengeRequested = domikRouter::openSocialAuth,
                    onInvalidAuthTrack = ::handleError,
                )
            )
        }
    }

    /**
     * Asks for an SMS code with authBySms set and no country. On success it reports the sending
     * and opens the confirmation dialog, while errors and progress feed the error stream and the
     * loading state.
     */
    fun requestSms(authTrack: AuthTrack) {
        viewModelScope.launch {
            requestSmsUseCase.execute(
                RequestSmsUseCase.Params(
                    track = authTrack,
                    country = null,
                    authBySms = true,
                    onSmsRequested = { track, result ->
                        statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSendingSuccess)
                        authRouter.showConfirmationDialog(track, result, false)
                    },
                    onPhoneConfirmed = {
                        if (Logger.output.isEnabled()) {
                            // When the phone is already confirmed, this only logs; nothing
                            // navigates from here.
                            Logger.log("phone already confirmed in relogin")
                        }
                    },
                    onError = { errorCode ->
                        postError(errorCode)
                    },
                    onProgress = { isInProgress ->
                        setLoading(isInProgress)
                    }
                )
            )
        }
    }

    fun navigateToPassword(authTrack: AuthTrack) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.password)
        // postValue lets this run off the main thread as well; the password fragment is added
        // under its tag and carries the stored account-changing flag.
        authRouter.router.navigation.postValue(
            NavigationAction(
                PasswordFragmentCallable(
                    authTrack = authTrack,
                    flag = isAccountChangingAllowed
                ),
                PasswordFragment.TAG,
                false
            )
        )
        progress.postValue(false)
    }

    /**
     * Common end of the error paths in relogin: it stops progress, reports an error message, then
     * shows the error on the given track. The fragment's onAuthError also lands here.
     */
    fun handleError(authTrack: AuthTrack, errorCode: UiError) {
        progress.postValue(false)
        statefulReporter.reportMessage(DomikStatefulReporter.Message.error)
        authRouter.showError(authTrack, errorCode)
    }

    /**
     * Reports the sent link and opens the magic-link-sent screen for the lite track.
     */
    private fun onSendMagicLinkSuccess(liteTrack: LiteTrack, isSent: Boolean) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.magicLinkSent)
        authRouter.showMagicLinkSent(liteTrack, false)
    }

    private fun onSendMagicLinkError(liteTrack: LiteTrack, e: Throwable) {
        // Maps the failure through the base error mapper and posts it to errors. Unlike
        // handleError, this leaves progress and the reporter untouched.
        errors.postValue(errorMapper.map(e))
    }
}
