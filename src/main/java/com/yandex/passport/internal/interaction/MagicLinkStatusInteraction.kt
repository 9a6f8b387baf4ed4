/*
 * Holds the state for polling a magic link's status: the status request, login helper, clock, the
 * current track holder and three callbacks, plus a subscription slot and a fixed poll interval.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.common.Clock
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.network.backend.requests.MagicLinkStatusRequest
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.DomikResultHolder
import com.yandex.passport.internal.ui.domik.DomikResultHolderBase
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.legacy.lx.LegacySubscription
import java.util.concurrent.TimeUnit

class MagicLinkStatusInteraction(
    val magicLinkStatusRequest: MagicLinkStatusRequest,
    val domikLoginHelper: DomikLoginHelper,
    val clock: Clock,
    currentTrack: DomikResultHolder,
    onSuccess: (LiteTrack, DomikResult) -> Unit,
    onError: (LiteTrack, UiError) -> Unit,
    onFinish: (LiteTrack) -> Unit,
) : BaseInteraction() {

    /**
     * Stored as the DomikResultHolderBase supertype, although the constructor takes a
     * DomikResultHolder.
     */
    val currentTrack: DomikResultHolderBase = currentTrack
    val onSuccess: (LiteTrack, DomikResult) -> Unit = onSuccess
    val onError: (LiteTrack, UiError) -> Unit = onError
    val onFinish: (LiteTrack) -> Unit = onFinish
    /**
     * Starts null and can be assigned from outside, since it is a public var.
     */
    var subscription: LegacySubscription? = null

    /** Turns a failed poll or sign-in into the error the screen shows. */
    val errors = AuthErrorMapper()

    /** The login helper, under the name the polling task uses. */
    val authHelper: DomikLoginHelper get() = domikLoginHelper

    companion object {
        /**
         * One second expressed in milliseconds: TimeUnit.SECONDS.toMillis(1) gives 1000.
         */
        val POLL_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }
}
