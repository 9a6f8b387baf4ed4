/*
 * Requests a registration SMS for the given RegTrack through requestSmsRegUseCase and turns each
 * outcome callback into a report, a route, a posted error or a change to the loading flag.
 */
package com.yandex.passport.internal.ui.domik.identifier

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.usecase.RequestSmsUseCase

internal suspend fun IdentifierViewModel.requestSmsRegistration(regTrack: RegTrack) {
    // onSmsRequested reports success and opens the SMS code screen, while onPhoneConfirmed reports
    // confirmation and routes on with true instead.
    requestSmsRegUseCase(
        RequestSmsUseCase.Params(
            regTrack,
            null,
            false,
            onSmsRequested = { track, result ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSendingSuccess)
                regRouter.showSmsCode(track, result, false)
            },
            onPhoneConfirmed = { track ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.registrationPhoneConfirmed)
                regRouter.onPhoneConfirmed(track, true)
            },
            onError = {
                postError(it)
            },
            onProgress = {
                setLoading(it)
            },
        )
    )
}
