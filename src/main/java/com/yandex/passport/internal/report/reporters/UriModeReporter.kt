/*
 * Reports a uid, a uri and an integer mode together as one UriEvents.UriMode event through the
 * inherited report call. Unlike the other reporters here it takes no ReportingFeature and does not
 * override isEnabled, so its enabled state is whatever Feature defines.
 */
package com.yandex.passport.internal.report.reporters

import android.net.Uri
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.features.Feature
import com.yandex.passport.internal.report.LinkModeReportParam
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.UidReportParam
import com.yandex.passport.internal.report.UriEvents
import com.yandex.passport.internal.report.UrlReportParam

internal class UriModeReporter(
    private val eventReporter: ReportDispatcher
) : Feature(eventReporter) {
    fun reportUriMode(uid: Uid, uri: Uri, mode: Int) {
        report(event = UriEvents.UriMode, UidReportParam(uid), UrlReportParam(uri), LinkModeReportParam(mode, 1))
    }
}
