/*
 * Sends one BadgesEvents.Badges report for an account, carrying its uid and the ids of its badges;
 * unlike most reporters here it does not override isEnabled.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.badges.Badge
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.report.BadgesEvents
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.SourceParam
import javax.inject.Inject

internal class BadgeReporter @Inject constructor(
    eventReporter: ReportDispatcher
) : Feature(eventReporter) {

    fun reportBadges(uid: Long, badges: List<Badge>) {
        val uidParam = MasterTokenReportParam(uid.toString(), 3)
        // Ids keep the order of the badges list; an empty list gives an empty ArrayList rather
        // than no parameter.
        val badgesParams = SourceParam(ArrayList(badges.map { it.id }))

        report(BadgesEvents.Badges, uidParam, badgesParams)
    }
}
