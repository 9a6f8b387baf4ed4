// Stand-in for AppMetrica's IReporterYandex (the AppMetrica SDK is not served here): only the
// members the app calls.
package io.appmetrica.analytics

interface IReporterYandex {
    fun reportEvent(eventName: String, attributes: Map<String?, Any?>?)

    fun putAppEnvironmentValue(key: String, value: String?)
}
