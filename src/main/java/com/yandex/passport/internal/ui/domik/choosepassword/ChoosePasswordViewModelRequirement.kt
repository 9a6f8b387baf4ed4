package com.yandex.passport.internal.ui.domik.choosepassword

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.domik.DomikRouter

/**
 * What a registration result listener needs from the view model that owns it: the reporter the
 * success goes to and the router that finishes the registration.
 */
interface ChoosePasswordViewModelRequirement {
    val statefulReporter: DomikStatefulReporter
    val router: DomikRouter
}
