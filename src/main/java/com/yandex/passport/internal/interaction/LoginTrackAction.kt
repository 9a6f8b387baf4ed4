package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.ui.domik.LiteTrack

/**
 * Finishes a lite registration in the background: the names, password and mailing choice the
 * lite screens gathered are sent for the track, and the account signed in. The interaction hears
 * the result or the failure; loading ends either way.
 */
internal class LoginTrackAction(
    private val interaction: LoginTrackInteraction,
    private val track: LiteTrack,
) : Runnable {
    override fun run() {
        try {
            val result = interaction.domikLoginHelper.updateSubscription(
                track.environment,
                track.requireTrackId(),
                track.password.orEmpty(),
                track.firstName.orEmpty(),
                track.lastName.orEmpty(),
                track.unsubscribeMailing.ordinal + 1,
            )
            interaction.onSuccess(track, result)
        } catch (e: Exception) {
            interaction.onFailure(track, e)
        }
        interaction.loadingState.postValue(false)
    }
}
