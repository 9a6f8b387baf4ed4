/*
 * Starts submission of the current track: loading is posted true, then CurrentTrackAction runs
 * through LegacyRx.runAsync with this interaction, and the handle it returns is passed to
 * addCallback. The client chooser, analytics helper, properties and both callbacks are public
 * fields, so the action can reach them through the instance it receives.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.LiteTrack as Track
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.legacy.lx.LegacyRx

class AnalyticsTrackInteraction(
    val clientChooser: ClientChooser,
    contextUtils: ContextUtils,
    val analyticsHelper: AnalyticsHelper,
    val properties: Properties,
    val onSuccess: (Track, Boolean) -> Unit,
    val onError: (Track, Throwable) -> Unit,
) : BaseInteraction() {

    fun submitCurrentTrack(currentTrack: LiteTrack) {
        loadingState.postValue(true)
        addCallback(LegacyRx.runAsync(CurrentTrackAction(currentTrack, this)))
    }

    /** Sends the sign-in link to the e-mail of [track]; the same as [submitCurrentTrack]. */
    fun sendMagicLink(track: LiteTrack) = submitCurrentTrack(track)
}
