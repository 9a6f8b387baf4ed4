/*
 * Retries a registration track: loading is posted true, then RegTrackRetryAction runs
 * asynchronously with this interaction, which carries the login helper, error mapper and onResult
 * callback.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.legacy.lx.LegacyRx

class RegistrationRetryInteraction(
    val domikLoginHelper: DomikLoginHelper,
    val errors: AuthErrorMapper,
    val onResult: (RegTrack, DomikResult) -> Unit,
) : BaseInteraction() {

    fun submitRegTrackAlt(regTrack: RegTrack) {
        loadingState.postValue(true)
        addCallback(LegacyRx.runAsync(RegTrackRetryAction(this, regTrack)))
    }
}
