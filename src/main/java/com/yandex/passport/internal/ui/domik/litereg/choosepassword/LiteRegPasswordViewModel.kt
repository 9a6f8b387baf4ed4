/*
 * Owns the login interaction that registers a lite track. On success it reports regSuccess and
 * lets LiteRegRouter finish the flow with the result. On failure it posts a mapped UI error to
 * errors. The interaction is exposed as a field so the password screen can submit tracks to it,
 * and it is bound in init.
 */
package com.yandex.passport.internal.ui.domik.litereg.choosepassword

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.LoginTrackInteraction
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.litereg.LiteRegRouter

internal class LiteRegPasswordViewModel(
        domikLoginHelper: DomikLoginHelper,
        liteRegRouter: LiteRegRouter,
        statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel() {

    /**
     * Exposed as a plain JVM field, so Java callers read it directly rather than through a getter.
     */
    @JvmField
    val registerLiteInteraction: LoginTrackInteraction = LoginTrackInteraction(
            domikLoginHelper,
            onSuccess = { track: LiteTrack, domikResult: DomikResult ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
                liteRegRouter.finishRegistration(track, domikResult)
            },
            onFailure = { _: LiteTrack, e: Exception -> errors.postValue(errorMapper.toUiError(e)) }
    )

    init {
        bindInteraction(registerLiteInteraction)
    }
}
