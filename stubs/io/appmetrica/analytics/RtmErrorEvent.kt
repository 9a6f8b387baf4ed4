// Stand-in for io.appmetrica.analytics.RtmErrorEvent (AppMetrica RTM, not served here).
package io.appmetrica.analytics

class RtmErrorEvent private constructor(
    val message: String,
    val additional: String?,
    val source: String?,
    val stacktrace: String?,
) {
    class Builder internal constructor(private val message: String) {
        private var additional: String? = null
        private var source: String? = null
        private var stacktrace: String? = null

        fun withAdditional(additional: String?) = apply { this.additional = additional }
        fun withSource(source: String?) = apply { this.source = source }
        fun withStacktrace(stacktrace: String?) = apply { this.stacktrace = stacktrace }
        fun build() = RtmErrorEvent(message, additional, source, stacktrace)
    }

    companion object {
        @JvmStatic
        fun newBuilder(message: String) = Builder(message)
    }
}
