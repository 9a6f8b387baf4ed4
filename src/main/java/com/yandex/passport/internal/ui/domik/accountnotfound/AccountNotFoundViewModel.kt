/*
 * Holds the dependencies of the account-not-found screen and a listener that turns the
 * registration use case's callbacks into UI actions. Progress changes toggle the progress state,
 * and errors are posted. Phone confirmation and a sent SMS each report a message first and then
 * route to the username step or the confirmation dialog.
 */
package com.yandex.passport.internal.ui.domik.accountnotfound

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.usecase.PhoneNumberUseCase

internal class AccountNotFoundViewModel(
    val statefulReporter: DomikStatefulReporter,
    val regRouter: RegRouter,
    val startRegistrationUseCase: PhoneNumberUseCase,
) : BaseDomikViewModel() {
    /**
     * A single instance lives as long as the view model, and startRegistration hands it to the use
     * case, so every callback of a run lands here.
     */
    val registrationListener = object : PhoneNumberUseCase.RegistrationListener {
        override fun onFlagChanged(flag: Boolean) {
            showProgress(flag)
        }

        override fun onPhoneConfirmed(regTrack: RegTrack) {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.registrationPhoneConfirmed)
            regRouter.showUsernameStep(regTrack, true)
        }

        override fun onError(error: UiError) {
            postError(error)
        }

        override fun onSmsSent(regTrack: RegTrack, codeLength: ApiResponse) {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.registrationSmsSent)
            // The ApiResponse from the SMS step is forwarded to the dialog unchanged, with false
            // as the last flag.
            regRouter.showConfirmationDialog(regTrack, codeLength, false)
        }
    }
}
