/*
 * Handles a finished credentials registration by reporting regSuccess and then letting the domik
 * router finish registration with the track and the result.
 */
package com.yandex.passport.internal.ui.domik.password_creation

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.CredentialsInteraction
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegTrack

internal class PasswordCreationResultListener(private val statefulReporter: DomikStatefulReporter,
                                              private val domikRouter: DomikRouter): CredentialsInteraction.ResultListener {

    override fun onResult(regTrack: RegTrack, domikResult: DomikResultImpl) {
        // Reporting comes before finishRegistration, so the success is logged before the router
        // moves on.
        statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)

        domikRouter.finishRegistration(regTrack, domikResult)
    }
}
