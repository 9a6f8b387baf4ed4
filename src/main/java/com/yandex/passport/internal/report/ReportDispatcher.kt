/*
 * Turns a report event into a flat name-to-value map, appends the version and signature
 * parameters, and sends the map with the event's dotted path to the sink.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.internal.features.ReportingFeature
import javax.inject.Inject

class ReportDispatcher @Inject constructor(
    internal val reporter: ReportSink,
    private val commonParamsProvider: ReportCommonParams,
    internal val feature: ReportingFeature
) {

    fun report(event: ReportEvent2) {
        // When the feature is off, nothing is built or sent.
        if (!feature.isEnabled) {
            return
        }
        val path = event.path.toString()
        val params = event.params + listOf(
            AmVersionParam.INSTANCE,
            SignatureReportParam(commonParamsProvider.lazyContextValue.value, 0)
        )

        // associate keeps the last value for a repeated name, so an appended parameter replaces an
        // event parameter with the same name.
        val result = params.associate { it.name to it.value }

        reporter.reportEvent(path, result)
    }
}
