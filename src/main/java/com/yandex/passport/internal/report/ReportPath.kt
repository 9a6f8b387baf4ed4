package com.yandex.passport.internal.report

/**
 * Names one step of a report path; toString joins ancestor values root first with dots, so child
 * "b" of root "a" prints "a.b".
 */
abstract class ReportPath(val parent: ReportPath?, private val value: String) {

    final override fun toString(): String {
        val parent = this.parent
        return parent?.toString()?.plus(".$value") ?: value
    }
}
