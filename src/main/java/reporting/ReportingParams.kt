package reporting

import com.yandex.passport.internal.analytics.EventReporter

/** A fresh map for the values of one analytics event of a reporter. */
internal object ReportingParams {
    fun create(reporter: EventReporter): MutableMap<String, String?> = reporter.createParams()
}
