/*
 * Submits a lite track for sign-in: loading is posted true, then LoginTrackAction runs
 * asynchronously with this interaction, whose domikLoginHelper and onSuccess and onFailure
 * callbacks it can read, and the handle goes to addCallback.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.legacy.lx.LegacyRx

class LoginTrackInteraction(
    val domikLoginHelper: DomikLoginHelper,
    val onSuccess: (LiteTrack, DomikResult) -> Unit,
    val onFailure: (LiteTrack, Exception) -> Unit,
) : BaseInteraction() {

    fun submitTrack(track: LiteTrack) {
        loadingState.postValue(true)
        addCallback(LegacyRx.runAsync(LoginTrackAction(this, track)))
    }
}
