// Stand-in for the reporter AppMetrica hands out for another API key (AppMetrica SDK, not served
// here): keeps what is reported in memory (AppMetricaLog), with the key.
package io.appmetrica.analytics

class RecordingReporter(val apiKey: String) : IReporterYandex {
    val appEnvironment: MutableMap<String, String?> = LinkedHashMap()

    override fun reportEvent(eventName: String, attributes: Map<String?, Any?>?) {
        AppMetricaLog.add(AppMetricaRecord("event", eventName, attributes?.toString(), apiKey = apiKey))
    }

    override fun putAppEnvironmentValue(key: String, value: String?) {
        synchronized(appEnvironment) { appEnvironment[key] = value }
    }
}
