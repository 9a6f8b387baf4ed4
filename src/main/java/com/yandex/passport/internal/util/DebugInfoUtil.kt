package com.yandex.passport.internal.util

import android.content.Context
import android.os.Build
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

/**
 * What the SDK tells about itself for debugging (the hidden debug screen, the debug-json API call):
 * the SDK version, the host app and its version, the Android version and the device.
 */
class DebugInfoUtil @Inject constructor(private val context: Context) {

    @Throws(JSONException::class)
    fun getDebugJson(): String {
        val json = JSONObject()
        json.put("sdk", UserAgent.SUFFIX)
        json.put("app", context.packageName)
        val info = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
        json.put("app_version", info?.versionName)
        json.put("android", Build.VERSION.RELEASE)
        json.put("api_level", Build.VERSION.SDK_INT)
        json.put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
        return json.toString(2)
    }
}
