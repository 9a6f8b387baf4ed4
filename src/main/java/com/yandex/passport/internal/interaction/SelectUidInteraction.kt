/*
 * Starts a login with a user-chosen uid: selectUid marks loading and runs SelectedUidLoginRunnable
 * as an async task, which reports through onSuccess, onNotConfirmed or the error events and clears
 * loading itself.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.ui.ErrorMapper
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.legacy.lx.Task

class SelectUidInteraction(
    val helper: DomikLoginHelper,
    val errors: ErrorMapper,
    val onSuccess: (RegTrack, DomikResult) -> Unit,
    val onNotConfirmed: (RegTrack) -> Unit
) : BaseInteraction() {

    fun selectUid(regTrack: RegTrack, selectedUid: String) {
        // Loading goes true here and is set back to false only by the runnable's finally block.
        loadingState.postValue(true)
        addCallback(Task.executeAsync(SelectedUidLoginRunnable(this, regTrack, selectedUid)))
    }

    /** The same, for a uid the track carries: the backend takes its numeric value. */
    fun selectUid(regTrack: RegTrack, selectedUid: Uid) = selectUid(regTrack, selectedUid.value.toString())

}
