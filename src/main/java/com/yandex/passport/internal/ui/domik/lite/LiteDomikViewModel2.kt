/*
 * Holds one analytics track interaction for lite tracks and wires its outcome. On success it
 * reports the magic-link-sent message and routes the track through the auth router. On failure it
 * maps the throwable to a UI error and posts it on errors. The interaction is bound in init, which
 * runs after the property initializer, so it exists before binding.
 */
package com.yandex.passport.internal.ui.domik.lite

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.interaction.AnalyticsTrackInteraction
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel

internal class LiteDomikViewModel2(
    clientChooser: ClientChooser,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: Properties,
    private val authRouter: AuthRouter,
    private val statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel() {
    /**
     * The Boolean given to onSuccess is ignored, and routing always passes true to
     * authRouter.route whatever that flag was.
     */
    val registrationInteraction: AnalyticsTrackInteraction = AnalyticsTrackInteraction(
        clientChooser,
        contextUtils,
        analyticsHelper,
        properties,
        onSuccess = { track: LiteTrack, _: Boolean ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.magicLinkSent)
            authRouter.route(track, true)
        },
        onError = { _: LiteTrack, e: Throwable ->
            errors.postValue(errorMapper.toUiError(e))
        }
    )

    init {
        bindInteraction(registrationInteraction)
    }
}
