/*
 * Requests an SMS sign-in code for a turbo auth track by running the view model's auth SMS use
 * case with auth-by-SMS on and no country. On success it reports the send and opens the
 * confirmation dialog without a back-stack entry. Errors and progress go to the view model's error
 * and loading state.
 */
package com.yandex.passport.internal.ui.domik.turbo

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import logging.Logger

internal suspend fun TurboAuthViewModel.requestSmsAuth(track: AuthTrack) {
    requestSmsAuthUseCase.run(
        RequestSmsUseCase.Params(
            track = track,
            country = null,
            authBySms = true,
            onSmsRequested = { authTrack, result ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.authSmsSendingSuccess)
                authRouter.showConfirmationDialog(authTrack, result, false)
            },
            onPhoneConfirmed = {
                if (Logger.isEnabled()) {
                    // An already confirmed phone is only logged here, so no navigation happens for
                    // that outcome.
                    Logger.d("phone already confirmed in turboauth")
                }
            },
            onError = {
                postError(it)
            },
            onProgress = {
                setLoading(it)
            }
        )
    )
}
