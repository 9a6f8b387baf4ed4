/*
 * Submits a registration track: loading is posted true, then DeferredActionRunnable is started
 * asynchronously with this interaction, kind 1 and the track, and the handle from runAsync goes to
 * addCallback.
 */
package com.yandex.passport.internal.interaction

import app.main.ui.DeferredActionRunnable
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.legacy.lx.LegacyRx

class RegistrationTrackInteraction(
    val domikLoginHelper: DomikLoginHelper,
    val errors: AuthErrorMapper,
    val onResult: (RegTrack, DomikResult) -> Unit,
) : BaseInteraction() {

    fun submitRegTrack(regTrack: RegTrack) {
        loadingState.postValue(true)
        addCallback(LegacyRx.runAsync(DeferredActionRunnable(this, 1, regTrack)))
    }
}
