/*
 * Builds a report parameter in one of two shapes: a uid-keyed entry holding the joined badge list,
 * or a "count" entry holding a collection's size.
 */
package com.yandex.passport.internal.report

internal class MultiReportParam : ReportParam {
    private val kind: Int

    override val name: String

    override val value: String

    constructor(uid: String, badges: List<String>) {
        kind = 1
        // joinToString uses its default ", " separator, so badges a and b become "a, b".
        this.value = badges.joinToString()
        this.name = "uid_$uid"
    }

    constructor(collection: Collection<Any>) {
        kind = 0
        this.value = collection.size.toString()
        this.name = "count"
    }

    override fun shouldSend(): Boolean = when (kind) {
            0 -> true
            else -> true
        }
}
