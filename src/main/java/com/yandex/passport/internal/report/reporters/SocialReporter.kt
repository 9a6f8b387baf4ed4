package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import javax.inject.Inject

/**
 * Reports the steps of a social sign-in; [reporter] is the login flow's stateful reporter the
 * social screens report through, set by the factory that makes the authenticator.
 */
class SocialReporter @Inject constructor() {
    var reporter: DomikStatefulReporter? = null
}
