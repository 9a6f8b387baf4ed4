package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.ContextUtils

/**
 * The analytical fields the old-style backend calls send (track creation, registration): which
 * application calls (package, version or signing fingerprint) and the UI language.
 */
class AnalyticalDataProvider(
    private val contextUtils: ContextUtils,
) {

    /** Fields for a call made by application [packageName] signed with [fingerprint]. */
    fun provide(packageName: String?, fingerprint: String?): Map<String, String> =
        collect(packageName, null, fingerprint)

    /** Fields for a call made by application [packageName] at version [version]. */
    fun getAnalyticalData(packageName: String?, version: String?): Map<String, String> =
        collect(packageName, version, null)

    private fun collect(packageName: String?, version: String?, fingerprint: String?): Map<String, String> {
        val values = linkedMapOf(
            "app_id" to packageName,
            "app_version_name" to version,
            "app_signature" to fingerprint,
            "display_language" to contextUtils.language,
        )
        val result = LinkedHashMap<String, String>()
        for ((name, value) in values) {
            if (!value.isNullOrEmpty()) result[name] = value
        }
        return result
    }
}
