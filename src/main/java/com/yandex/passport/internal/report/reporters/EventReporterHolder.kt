/*
 * Wraps a single ReporterHolder reference with no behaviour of its own.
 */
package com.yandex.passport.internal.report.reporters

internal class EventReporterHolder (
    val eventReporter: com.yandex.passport.internal.report.ReporterHolder
) {
}
