package com.yandex.passport.internal.report.diary

/**
 * Groups a parameter name, its method name, a value and a count.
 */
data class DiaryParameterStats(
    val name: String,
    val methodName: String,
    val value: String,
    val count: Int
)
