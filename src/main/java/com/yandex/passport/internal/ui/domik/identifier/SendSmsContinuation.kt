package com.yandex.passport.internal.ui.domik.identifier

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import logger.AssertLogger

/**
 * Success opens the SMS code screen; errors and progress go to the shared UI state.
 */
internal suspend fun IdentifierViewModel.sendSms(track: AuthTrack) {
    val params = RequestSmsUseCase.Params(
        track,
        null,
        true,
        onSendSmsSuccess = { smsTrack, response ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSendingSuccess)
            authRouter.showSmsCode(smsTrack, response, true)
        },
        onSmsAlreadySubmitted = { _ ->
            if (AssertLogger.delegate.isEnabled()) {
                // Only asserts: an already confirmed phone is unexpected here, and the flow does
                // nothing further.
                AssertLogger.fail("phone already confirmed in identifier", null)
            }
        },
        onSendSmsError = { error ->
            showError(error)
        },
        onSendSmsLoading = { isLoading ->
            showProgress(isLoading)
        },
    )
    requestSmsAuthUseCase.execute(params)
}
