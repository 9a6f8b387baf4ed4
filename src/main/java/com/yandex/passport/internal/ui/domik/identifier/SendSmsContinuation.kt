/*
 * Requests an SMS code for an authorization track and reacts through the callbacks given in the
 * params. A sent code is reported and leads to the SMS code screen. An already confirmed phone is
 * only logged. Errors and progress are forwarded to showError and showProgress.
 */
package com.yandex.passport.internal.ui.domik.identifier

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import logging.Logger

internal suspend fun IdentifierViewModel.sendSms(track: AuthTrack) {
    val params = RequestSmsUseCase.Params(
        track,
        null,
        true,
        onSmsRequested = { smsTrack, response ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSendingSuccess)
            authRouter.showSmsCode(smsTrack, response, true)
        },
        onPhoneConfirmed = { _ ->
            if (Logger.delegate.isEnabled()) {
                Logger.e("phone already confirmed in identifier", null)
            }
        },
        onError = { error ->
            showError(error)
        },
        onProgress = { isLoading ->
            showProgress(isLoading)
        },
    )
    requestSmsAuthUseCase.execute(params)
}
