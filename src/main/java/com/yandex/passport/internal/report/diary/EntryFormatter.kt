/*
 * Formats a map entry as key, hyphen, value, so the entry a to 1 gives "a-1".
 */
package com.yandex.passport.internal.report.diary

internal object EntryFormatter : (Map.Entry<*, *>) -> String {
    override fun invoke(entry: Map.Entry<*, *>): String {
        return "${entry.key}-${entry.value}"
    }
}
