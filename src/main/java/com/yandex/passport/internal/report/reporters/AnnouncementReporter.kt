/*
 * Turns one Announcement into a single AnnouncementEvents.Announcement report, building the
 * parameter list from whichever optional fields the announcement carries; isEnabled follows
 * ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.core.announcing.Announcement
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ActionReportParam
import com.yandex.passport.internal.report.AnnouncementEvents
import com.yandex.passport.internal.report.AppMethodReportParam
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ReportParam
import javax.inject.Inject

internal class AnnouncementReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isAnnouncementReportingEnabled

    /**
     * The id parameter always comes first and the app-method parameter always last. Token, action
     * and source are each added between them only when non-null, so a bare announcement yields two
     * parameters and a full one yields five.
     */
    fun reportAnnouncement(announcement: Announcement) {
        val params = mutableListOf<ReportParam>(ActionReportParam(announcement.id, 0))
        announcement.token?.let { params.add(MasterTokenReportParam(it, 2)) }
        announcement.action?.let { params.add(ActionReportParam(it)) }
        announcement.source?.let { params.add(BouncerReportParam(it, 2)) }
        params.add(AppMethodReportParam(announcement.appMethod))

        reportAll(AnnouncementEvents.Announcement, params)
    }
}
