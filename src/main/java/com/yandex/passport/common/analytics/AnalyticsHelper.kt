package com.yandex.passport.common.analytics

import android.content.Context
import android.provider.Settings
import com.yandex.passport.common.value.Uuid
import javax.inject.Inject

/**
 * The analytics fields the SDK sends with its web pages and backend calls: which application calls
 * (id and version) and which device. The device id is the ANDROID_ID (the fallback of
 * [AnalyticalIdentifiersProvider], which nothing here provides: its provider, BouncerProvider, is out
 * of the build), so no UUID is known.
 */
class AnalyticsHelper @Inject constructor(
    private val context: Context,
) {

    /** The current identifiers: the ANDROID_ID as device id (null when blank), no uuid. */
    fun identifiers(): AnalyticalIdentifiers {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return AnalyticalIdentifiers(deviceId = androidId?.takeUnless { it.isBlank() }, uuid = null)
    }

    fun deviceId(): String? = identifiers().deviceId

    suspend fun getUuid(): Uuid? = identifiers().uuid?.let { Uuid(it) }

    /** The fields for a call made by application [applicationId] at [applicationVersion]; absent ones are left out. */
    suspend fun getAnalyticsParams(applicationId: String?, applicationVersion: String?): Map<String, String> {
        val ids = identifiers()
        val values = linkedMapOf(
            "app_id" to applicationId,
            "app_version_name" to applicationVersion,
            "deviceid" to ids.deviceId,
            "uuid" to ids.uuid,
        )
        val result = LinkedHashMap<String, String>()
        for ((name, value) in values) {
            if (!value.isNullOrEmpty()) result[name] = value
        }
        return result
    }
}
