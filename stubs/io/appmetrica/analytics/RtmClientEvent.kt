// Stand-in for io.appmetrica.analytics.RtmClientEvent (AppMetrica RTM, not served here).
package io.appmetrica.analytics

class RtmClientEvent private constructor(val name: String, val value: String?) {
    class Builder internal constructor(private val name: String, private val value: String?) {
        fun build() = RtmClientEvent(name, value)
    }

    companion object {
        @JvmStatic
        fun newBuilder(name: String, value: String?) = Builder(name, value)
    }
}
