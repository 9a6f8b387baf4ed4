/*
 * Reports one UrlEvents.Url event for a URL, with the account uid, the URL and two boolean flags;
 * isEnabled follows ReportingFeature.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.report.ActionReportParam
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.SourceParam
import com.yandex.passport.internal.report.UrlEvents
import com.yandex.passport.internal.report.UrlReportParam
import javax.inject.Inject

internal class UrlReporter @Inject constructor(
    eventReporter: ReportDispatcher,
    private val feature: ReportingFeature
) : Feature(eventReporter) {

    override val isEnabled: Boolean
        get() = feature.isUrlReportingEnabled

    /**
     * The string is parsed into Url, and only its uriWithoutQueryParameters is reported, so the
     * query part is left out. The uid is sent as the decimal text of its numeric value.
     */
    fun reportUrlEvent(url: String, uid: Uid, success: Boolean, cookieAuth: Boolean) {
        val event = UrlEvents.Url
        val uidParam = MasterTokenReportParam(uid.value.toString(), 3)
        val urlParam = UrlReportParam(Url(url).uriWithoutQueryParameters)
        val successParam = ActionReportParam(2, success)
        val cookieAuthParam = SourceParam(1, cookieAuth)
        report(event, uidParam, urlParam, successParam, cookieAuthParam)
    }
}
