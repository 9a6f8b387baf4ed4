package com.yandex.passport.internal.network

import android.os.Build
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.network.GetRequestBuilder
import com.yandex.passport.common.network.PostRequestBuilder
import javax.inject.Inject

/**
 * The parameters every backend request carries besides its own: which application and device
 * is calling, and which SDK version. Request factories apply it last, after their own fields.
 */
class CommonBackendQuery @Inject constructor(private val applicationDetails: ApplicationDetailsBinder) {

    private val values: Map<String, String?> by lazy {
        linkedMapOf(
            "app_id" to applicationDetails.packageName,
            "app_version_name" to applicationDetails.applicationVersion(),
            "app_platform" to "android",
            "am_version_name" to AM_VERSION,
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
        )
    }

    /** Adds the common values to a form request. */
    fun execute(builder: PostRequestBuilder) = builder.bodyParams(values)

    /** Adds the common values to the query of a GET request. */
    fun execute(builder: GetRequestBuilder) = builder.queryParams(values)

    private companion object {
        const val AM_VERSION = "7.43.0"
    }
}
