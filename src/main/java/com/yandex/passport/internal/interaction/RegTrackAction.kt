package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.ui.domik.RegTrack

/**
 * Registers a phone-only ("neo-phonish") account for the confirmed phone of the track, with the
 * names given, and signs in to it, in the background. The result goes to the interaction, a
 * failure to its resultEvents; loading ends either way.
 */
internal class RegTrackAction(
    private val interaction: RegistrationTrackInteraction,
    private val track: RegTrack,
) : Runnable {
    override fun run() {
        try {
            val result = interaction.domikLoginHelper.registerWithMailing(
                track.environment,
                track.requireTrackId(),
                track.firstName.orEmpty(),
                track.lastName.orEmpty(),
                AnalyticsFromValue.NEOPHONISH_REGISTRATION,
                track.unsubscribeMailingStatus.ordinal + 1,
            )
            interaction.onResult(track, result)
        } catch (e: Exception) {
            interaction.resultEvents.postValue(interaction.errors.map(e))
        }
        interaction.loadingState.postValue(false)
    }
}
