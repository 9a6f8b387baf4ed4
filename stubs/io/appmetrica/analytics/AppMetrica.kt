// Stand-in for io.appmetrica.analytics.AppMetrica (AppMetrica analytics SDK, not served here).
// Only the members the app calls; reports are kept in memory (AppMetricaLog).
package io.appmetrica.analytics

object AppMetrica {
    @JvmStatic
    fun reportEvent(eventName: String, jsonValue: String?) {
        AppMetricaLog.add(AppMetricaRecord("event", eventName, jsonValue))
    }

    @JvmStatic
    fun reportError(identifier: String, message: String?) {
        AppMetricaLog.add(AppMetricaRecord("error", identifier, message))
    }

    @JvmStatic
    fun reportError(identifier: String, message: String?, error: Throwable?) {
        AppMetricaLog.add(AppMetricaRecord("error", identifier, message, error))
    }
}
