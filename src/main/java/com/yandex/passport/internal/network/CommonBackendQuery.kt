package com.yandex.passport.internal.network

import android.content.Context
import android.os.Build
import com.yandex.passport.common.network.GetRequestBuilder
import com.yandex.passport.common.network.PostRequestBuilder

/**
 * The parameters every backend request carries besides its own: which application and device
 * is calling, and which SDK version. Request factories apply it last, after their own fields.
 */
class CommonBackendQuery(private val context: Context) {

    private val values: Map<String, String?> by lazy {
        val packageName = context.packageName
        val versionName = runCatching {
            context.packageManager.getPackageInfo(packageName, 0).versionName
        }.getOrNull()
        linkedMapOf(
            "app_id" to packageName,
            "app_version_name" to versionName,
            "app_platform" to "android",
            "am_version_name" to AM_VERSION,
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
        )
    }

    /** Adds the common values to a form request. */
    fun execute(builder: PostRequestBuilder) {
        for ((name, value) in values) {
            builder.param(name, value)
        }
    }

    /** Adds the common values to the query of a GET request. */
    fun execute(builder: GetRequestBuilder) {
        for ((name, value) in values) {
            builder.queryParam(name, value)
        }
    }

    private companion object {
        const val AM_VERSION = "7.43.0"
    }
}
