// Stand-in for io.appmetrica.analytics.IParamsCallback (AppMetrica's startup-parameter callback, not
// served here): the answer to AppMetricaYandex.requestStartupParams.
package io.appmetrica.analytics

interface IParamsCallback {
    fun onReceive(result: Result?)

    fun onRequestError(reason: Reason, result: Result?)

    /** The requested startup parameters by name ([APPMETRICA_DEVICE_ID], [APPMETRICA_UUID]). */
    class Result(val parameters: Map<String, String?>) {
        val deviceId: String? get() = parameters[APPMETRICA_DEVICE_ID]
        val uuid: String? get() = parameters[APPMETRICA_UUID]
    }

    enum class Reason { UNKNOWN, NETWORK, INVALID_RESPONSE }

    companion object {
        const val APPMETRICA_DEVICE_ID = "appmetrica_device_id"
        const val APPMETRICA_UUID = "appmetrica_uuid"
    }
}
