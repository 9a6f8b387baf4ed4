// Stand-in for io.appmetrica.analytics.AppMetricaYandexConfig (AppMetrica SDK, not served here):
// the activation settings the app passes to AppMetricaYandex.initialize.
package io.appmetrica.analytics

class AppMetricaYandexConfig private constructor(
    val apiKey: String,
    val logs: Boolean,
    val rtmConfig: RtmConfig?,
    val anrMonitoring: Boolean,
    val crashReporting: Boolean,
) {
    class Builder internal constructor(private val apiKey: String) {
        private var logs = false
        private var rtmConfig: RtmConfig? = null
        private var anrMonitoring = false
        private var crashReporting = true

        fun withLogs() = apply { logs = true }
        fun withRtmConfig(config: RtmConfig) = apply { rtmConfig = config }
        fun withAnrMonitoring(enabled: Boolean) = apply { anrMonitoring = enabled }
        fun withCrashReporting(enabled: Boolean) = apply { crashReporting = enabled }
        fun build() = AppMetricaYandexConfig(apiKey, logs, rtmConfig, anrMonitoring, crashReporting)
    }

    companion object {
        @JvmStatic
        fun newBuilder(apiKey: String) = Builder(apiKey)
    }
}
