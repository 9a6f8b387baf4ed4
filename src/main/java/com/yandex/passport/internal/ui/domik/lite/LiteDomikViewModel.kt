/*
 * Holds the lite-flow collaborators and builds the interactions that drive it: one checks the
 * magic-link status, and the other completes registration when the status check reports it is
 * required. The status interaction routes three outcomes. Success reports authSuccess and finishes
 * through DomikRouter, an error is posted to errors unchanged, and a registration-required track
 * is handed to LiteRegRouter together with regRequiredInteraction. The view model also exposes the
 * mail-app list that MailAppsLoader fills. It shares one DomikResultHolder between the status
 * interaction and getResultHolder.
 */
package com.yandex.passport.internal.ui.domik.lite

import android.content.Context
import com.yandex.passport.common.Clock
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.LoginTrackInteraction
import com.yandex.passport.internal.interaction.MagicLinkStatusInteraction
import com.yandex.passport.internal.interaction.MailAppsLoader
import com.yandex.passport.internal.network.backend.requests.MagicLinkStatusRequest
import com.yandex.passport.internal.ui.domik.DomikResultHolder
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.ErrorMessageProvider
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.litereg.LiteRegRouter
import com.yandex.passport.internal.ui.domik.openwith.OpenWithItem
import com.yandex.passport.internal.ui.util.MainThreadLiveData

class LiteDomikViewModel internal constructor(
    domikLoginHelper: DomikLoginHelper,
    clock: Clock,
    magicLinkStatusRequest: MagicLinkStatusRequest,
    liteRegRouter: LiteRegRouter,
    domikRouter: DomikRouter,
    applicationContext: Context,
    statefulReporter: DomikStatefulReporter,
) : BaseDomikViewModel() {

    internal val liteRegRouter: LiteRegRouter = liteRegRouter
    val domikRouter: DomikRouter = domikRouter
    val statefulReporter: DomikStatefulReporter = statefulReporter

    val domikResultHolder = DomikResultHolder()

    /**
     * regRequiredInteraction is read only when the reg-required lambda runs, not when this
     * property is initialised, so its declaration below does not matter as long as no callback
     * fires during construction.
     */
    val accountPullingInteraction: MagicLinkStatusInteraction = MagicLinkStatusInteraction(
        magicLinkStatusRequest, domikLoginHelper, clock,
        domikResultHolder,
        { track, result ->
            this.statefulReporter.reportMessage(DomikStatefulReporter.Message.authSuccess)
            DomikRouter.finishWithResult(this.domikRouter, track, result, false) },
        { _, error ->
            errors.postValue(
                error
            )
        },
        { track ->
            this.statefulReporter.reportMessage(DomikStatefulReporter.Message.regRequired)
            this.liteRegRouter.routeTrack(track, regRequiredInteraction)
        }).also(::bindInteraction)

    val regRequiredInteraction: LoginTrackInteraction = LoginTrackInteraction(
        domikLoginHelper,
        { track, result ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
            liteRegRouter.finishRegistration(track, result)
        },
        { _, e -> errors.postValue(errorMessageProvider.toUiError(e)) }).also(
        ::bindInteraction
    )

    /**
     * Seeded with an empty list so observers receive a list before MailAppsLoader posts its
     * results.
     */
    val openWithItems: MainThreadLiveData<List<OpenWithItem>> = MainThreadLiveData<List<OpenWithItem>>().also {
        it.setValue(emptyList())
    }

    /**
     * Each list the loader produces is posted into openWithItems, which LiteMessageSentFragment
     * observes.
     */
    internal val mailAppsLoader: MailAppsLoader = MailAppsLoader(applicationContext) { openWithItems.postValue(it) }.also(
        ::bindInteraction
    )

    override fun getResultHolder(): ErrorMessageProvider =
        domikResultHolder
}
