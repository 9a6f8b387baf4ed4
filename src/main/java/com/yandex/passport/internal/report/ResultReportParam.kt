/*
 * Builds a report parameter either from an explicit name and value, or from a Result that is
 * reported under "result" as its converted success value or its error message.
 */
package com.yandex.passport.internal.report

internal class ResultReportParam : ReportParam {
    private val kind: Int

    private val rawValue: Any

    private val label: String

    constructor(name: String, value: String) {
        kind = 0
        label = name
        rawValue = value
    }

    constructor(convert: (Nothing) -> String, value: Result<Any?>) {
        kind = 1
        rawValue = convert
        // A failed Result gives "error:" plus the exception message, so a null message yields
        // "error:null"; otherwise the success value goes through the converter after an unchecked
        // cast to accept Any?.
        label = (value.exceptionOrNull()?.let {
            "error:" + it.message
        } ?: @Suppress("UNCHECKED_CAST") (convert as (Any?) -> String)(value.getOrThrow()))
    }

    /**
     * The default converter uses toString, so a null success value is reported as "null".
     */
    constructor(value: Result<Any?>) : this({ it: Any? -> it.toString() }, value)

    override fun shouldSend(): Boolean = when (kind) {
            0 -> true
            else -> true
        }

    override val name: String
        get() = when (kind) {
            0 -> label
            else -> "result"
        }

    override val value: String
        get() = when (kind) {
            0 -> rawValue as String
            else -> label
        }
}
