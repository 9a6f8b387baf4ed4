/*
 * Runs a password login for the track and routes the result. A success is reported and passed to
 * the domik router. A failure is handled by exception type: it leads to a captcha screen, to a
 * TOTP screen stacked over the password screen, or to an error shown either in place or on the
 * password screen. Both outcomes fall through to the closing loadingState call, so the loading
 * flag set at the start is cleared whichever branch ran.
 */
package com.yandex.passport.internal.ui.domik.identifier

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.network.exception.CaptchaRequiredException
import com.yandex.passport.internal.network.exception.TotpRequiredException
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.ui.domik.totp.TotpFragment
import logging.LogLevel
import logging.Logger

internal suspend fun IdentifierViewModel.authorizeByPassword(track: AuthTrack) {
    loadingState.l(true)
    // loginByPassword returns a Result, so for a given call only one of the two blocks below does
    // any work: the success block or the exception block.
    val processAuthResult = domikLoginHelper.loginByPassword(track, null)

    processAuthResult.getOrNull()?.let { result ->
        statefulReporter.reportMessage(DomikStatefulReporter.Message.authSuccess)
        domikRouter.onAuthResult(track, result)
    }

    val exception = processAuthResult.exceptionOrNull()
    if (exception != null) {
        // The check means exception.toString() is only built when a logging delegate is enabled.
        if (Logger.delegate.isEnabled()) {
            Logger.log(LogLevel.DEBUG, "processAuthorizeByPasswordError", exception.toString())
        }
        when (exception) {
            is CaptchaRequiredException -> showCaptcha(track, exception.captchaUrl)
            is TotpRequiredException -> {
                statefulReporter.reportMessage(DomikStatefulReporter.Message.totpRequired)
                val action = NavigationAction(
                    { TotpFragment.newInstance(track) },
                    "com.yandex.passport.internal.ui.domik.totp.b",
                    true,
                )
                // The password screen is registered as the previous step, so the TOTP screen sits
                // above it, in the same layout that showCaptcha builds for the captcha case.
                action.addPrevious(
                    NavigationAction(
                        { PasswordFragment.create(track, track.isAccountChangingAllowed, null) },
                        PasswordFragment.TAG,
                        true,
                    )
                )
                authRouter.commonViewModel.showFragmentEvent.l(action)
            }

            else -> {
                val errorMessage = errorMessageProvider.convert(exception)

                // Common errors are shown in place, the rest on the password screen
                if (errorMessageProvider.isCommonError(errorMessage.errorCode) ||
                    errorMessage.errorCode in errorMessageProvider.commonErrorCodes
                ) {
                    errorEvents.l(errorMessage)
                } else {
                    showPasswordError(track, errorMessage)
                }

                // This is reported in both the in-place case and the password-screen case.
                eventReporter.reportError(errorMessage)
            }
        }
    }

    loadingState.l(false)
}
