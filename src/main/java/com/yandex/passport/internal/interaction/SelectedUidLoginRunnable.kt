/*
 * Performs the selected-uid login for SelectUidInteraction, turning the helper result, a
 * phone-not-confirmed response or any other failure into the matching callback or error event.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.RegTrack

internal class SelectedUidLoginRunnable(
    val owner: SelectUidInteraction,
    val regTrack: RegTrack,
    val selectedUid: String
) : Runnable {

    override fun run() {
        val owner = owner
        val errors = owner.errors
        val _resultEvents = owner.resultEvents
        val _loadingState = owner.loadingState
        val regTrack = regTrack
        val selectedUid = selectedUid
        try {
            // firstName and lastName must be set; if either is null, the !! throws and the generic
            // catch posts it as an error event.
            val result: DomikResultImpl = owner.helper.authorizeBySelectedUid(
                regTrack.environment,
                regTrack.requireTrackId(),
                regTrack.firstName!!,
                regTrack.lastName!!,
                selectedUid,
                AnalyticsFromValue.SELECTED_UID
            )
            owner.onSuccess.invoke(regTrack, result)
        } catch (e: NetworkException) {
            val message = e.message
            // This server error is not shown as a failure. Instead, the track is copied with
            // pickedUid built from selectedUid parsed as a Long, so selectedUid must be a decimal
            // number; for example, "123" gives Uid(environment, 123).
            if ("phone.not_confirmed" == message) {
                owner.onNotConfirmed.invoke(
                    regTrack.copy(pickedUid = Uid(regTrack.environment, selectedUid.toLong()))
                )
            } else {
                _resultEvents.postValue(errors.toEventError(e))
            }
        } catch (e: Exception) {
            _resultEvents.postValue(errors.toEventError(e))
        } finally {
            // Runs on every path, so loading is cleared whether the login succeeded, needs
            // confirmation or failed.
            _loadingState.postValue(false)
        }
    }
}
