package com.yandex.passport.internal.analytics

import com.yandex.passport.internal.entities.TrackId

/** Analytics of the auth-by-track screen: its failures and the user's cancel, with the track. */
class AuthByTrackReporter(private val analyticsTracker: AnalyticsTrackerWrapper) {

    fun reportCancel(trackId: TrackId) {
        reportEvent(CANCELLED, "track_id" to formatTrackId(trackId))
    }

    fun reportEvent(event: AnalyticsTrackerEvent, vararg params: Pair<String, String?>) {
        analyticsTracker.trackEvent(event, mapOf(*params))
    }

    companion object {
        private val CANCELLED = AnalyticsTrackerEvent(AnalyticsEvents.AuthByTrack, "cancelled")

        /** The track as the reports name it: its environment and id. */
        fun formatTrackId(trackId: TrackId): String = "${trackId.environment.integer}:${trackId.value}"
    }
}
