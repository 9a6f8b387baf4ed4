/*
 * Pairs a method name with a count; data class equality compares both.
 */
package com.yandex.passport.internal.report.diary

data class DiaryMethodStats(
    val name: String,
    val count: Int
)
