/*
 * Runs the view model's registration use case with a copy of the track marked isAccountNotFound,
 * the login and the view model's listener, suspending until run returns. Outcomes reach the screen
 * through that listener, not through a return value.
 */
package com.yandex.passport.internal.ui.domik.accountnotfound

import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.usecase.PhoneNumberUseCase

internal suspend fun startRegistration(
    viewModel: AccountNotFoundViewModel,
    regTrack: RegTrack,
    login: String
) {
    viewModel.startRegistrationUseCase.run(
        PhoneNumberUseCase.Params(
            regTrack.copy(isAccountNotFound = true),
            login,
            viewModel.registrationListener
        )
    )
}
