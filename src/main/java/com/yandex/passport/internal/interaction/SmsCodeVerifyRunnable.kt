/*
 * Sends an SMS code for a DomikTrack through RegistrationSmsRequest, passing the resend flag as
 * given. It then calls the owner's onSuccess with the track, or posts a mapped error event and
 * logs the failure.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.domik.DomikTrack
import kotlinx.coroutines.runBlocking
import logging.LogLevel
import logging.LogTag

internal class SmsCodeVerifyRunnable(
    val owner: SmsCodeVerificationInteraction<*>,
    val track: DomikTrack,
    val code: String,
    val resend: Boolean
) : Runnable {
    override fun run() {
        val resend = resend
        val owner = owner
        val liveData = owner.loadingState
        val track = track
        val code = code
        try {
            val request = owner.request
            val params = RegistrationSmsRequest.Params(track.environment, track.trackId, code, resend)
            // getOrThrow rethrows a failed result, so a rejected code lands in the catch below.
            runBlocking { request.execute(params) }.getOrThrow()
            liveData.postValue(false)
            @Suppress("UNCHECKED_CAST")
            val onSuccess = owner.onSuccess as (DomikTrack) -> Unit
            onSuccess(track)
        } catch (e: Throwable) {
            liveData.postValue(false)
            owner.resultEvents.postValue(owner.errors.toEventError(e))
            // The failure is logged only after the error event is posted, and only when the logger
            // is enabled.
            if (LogTag.logger.isEnabled()) {
                val str = "Verify sms error:"
                LogTag.log(
                    LogLevel.ERROR,
                    null,
                    str,
                    e
                )
            }
        }
    }
}
