/*
 * Pairs a nullable device id with a nullable uuid for analytics.
 */
package com.yandex.passport.common.analytics

data class AnalyticalIdentifiers(
    @JvmField
    val deviceId: String?,

    @JvmField
    val uuid: String?
) {
    /**
     * Wraps each present value in a labelled form and prints absent ones as plain null.
     */
    override fun toString(): String {
        val deviceIdText = if (deviceId == null) "null" else "DeviceId(value=$deviceId)"
        val uuidText = if (uuid != null) "Uuid(value=$uuid)" else "null"
        return "AnalyticalIdentifiers(deviceId=$deviceIdText, uuid=$uuidText)"
    }
}
