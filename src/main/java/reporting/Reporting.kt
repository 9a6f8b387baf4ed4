package reporting

import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ReportEvent2
import com.yandex.passport.internal.report.ReportParam
import com.yandex.passport.internal.report.ReportPath
import com.yandex.passport.internal.report.UidReportParam

/** Sends [path] with the params that ask to be sent ([ReportParam.shouldSend]). */
internal fun sendReport(dispatcher: ReportDispatcher, path: ReportPath, params: Iterable<ReportParam>) {
    dispatcher.report(ReportEvent2(path, params.filter { it.shouldSend() }))
}

/** A fresh map for the values of one analytics event of [reporter]. */
internal object AnalyticsParams {
    fun createParams(reporter: EventReporter): MutableMap<String, String?> = reporter.createParams()
}

internal fun sendUidReport(dispatcher: ReportDispatcher, path: ReportPath, uidParam: UidReportParam) {
    sendReport(dispatcher, path, listOf(uidParam))
}

/** A fresh map for the values of one analytics event of this reporter. */
internal fun EventReporter.createParams(): MutableMap<String, String?> = AnalyticsParams.createParams(this)

internal object ReportUtils {
    /** Sends [path] with [params] through [dispatcher]. */
    fun report(dispatcher: ReportDispatcher, path: ReportPath, vararg params: ReportParam) {
        sendReport(dispatcher, path, params.asList())
    }
}
