/*
 * Reports two track events, each carrying the uid and a LocationIdParam built from factorId;
 * isEnabled follows ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.LocationIdParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ShaDigestParam
import com.yandex.passport.internal.report.TrackEvents
import com.yandex.passport.internal.report.UidReportParam
import javax.inject.Inject

internal class TrackReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isTrackReportingEnabled

    /**
     * Sends TrackEvents.Track.Opened with the account, the uid and factorId in that order; a null
     * account is passed unchanged to ChallengeReportParam.
     */
    fun reportTrackOpened(factorId: Long, uid: Uid, account: String?) {
        val trackOpened = TrackEvents.Track.Opened
        val challengeParam = ChallengeReportParam(account)
        val uidParam = UidReportParam(uid)

        report(trackOpened, challengeParam, uidParam, LocationIdParam(factorId))
    }

    /**
     * Sends TrackEvents.Track.Event, with the track id wrapped in ShaDigestParam between the uid
     * and factorId.
     */
    fun reportTrackEvent(factorId: Long, uid: Uid, trackId: String) {
        val trackEvent = TrackEvents.Track.Event
        val uidParam = UidReportParam(uid)
        val trackIdParam = ShaDigestParam(trackId)

        report(trackEvent, uidParam, trackIdParam, LocationIdParam(factorId))
    }
}
