/*
 * Starts registration once for the given track and phone by passing both, with the view model's
 * shared callback, to the view model's phone-number use case.
 */
package com.yandex.passport.internal.ui.domik.phone_number

import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.usecase.PhoneNumberUseCase

internal class StartRegistrationCoroutine(
    private val viewModel: PhoneNumberViewModel,
    private val track: RegTrack,
    private val phone: String
) {

    suspend fun run() {
        viewModel.startRegistrationUseCase.execute(
            PhoneNumberUseCase.Params(
                regTrack = track,
                phone = phone,
                callback = viewModel.registrationState
            )
        )
    }
}
