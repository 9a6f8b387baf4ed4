package com.yandex.passport.internal.report

/**
 * Holds one ReportSink, fixed at construction.
 */
internal class ReporterHolder(val reporter: ReportSink)
