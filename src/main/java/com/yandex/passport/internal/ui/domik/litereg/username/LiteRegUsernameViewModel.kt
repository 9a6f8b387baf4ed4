/*
 * Holds the lite-registration router and reporter, plus one LoginTrackInteraction that registers a
 * LiteTrack. The fragment uses this interaction both for skip and for named submission. On success
 * it reports regSuccess before asking the router to finish registration with the result. On
 * failure the exception is mapped to a UI error and shown, and the init block binds the
 * interaction to this view model.
 */
package com.yandex.passport.internal.ui.domik.litereg.username

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.LoginTrackInteraction
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.litereg.LiteRegRouter

internal class LiteRegUsernameViewModel(
    domikLoginHelper: DomikLoginHelper,
    val liteRegRouter: LiteRegRouter,
    val statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel() {
    val registerInteraction = LoginTrackInteraction(domikLoginHelper,
        { track: LiteTrack, domikResult: DomikResult ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
            liteRegRouter.finishRegistration(track, domikResult)
        },
        { _: LiteTrack, exception: Exception ->
            showError(errorMapper.map(exception))
        }
    )

    init {
        bindInteraction(registerInteraction)
    }
}
