/*
 * Holds what the phone-number registration screen needs: the reporter, the registration router,
 * the use case that starts registration, and one callback object built around this view model.
 */
package com.yandex.passport.internal.ui.domik.phone_number

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.usecase.PhoneNumberUseCase

internal class PhoneNumberViewModel(
    @JvmField val statefulReporter: DomikStatefulReporter,
    @JvmField val regRouter: RegRouter,
    val startRegistrationUseCase: PhoneNumberUseCase
) : BaseDomikViewModel() {

    val registrationState = PhoneNumberCallback(this)

    /**
     * Returns the same object as statefulReporter under another name.
     */
    val reporter: DomikStatefulReporter get() = statefulReporter
}
