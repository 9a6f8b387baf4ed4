package com.yandex.passport.internal.util

/**
 * How the SDK names itself to web pages and servers: [SUFFIX] goes after a WebView's own user
 * agent; [value] is the whole header of the SDK's own HTTP requests.
 */
object UserAgent {

    /** The SDK's name and version (the version the push subscription reports as `am_version`). */
    const val SUFFIX = "PassportSDK/7.43.0"

    /** The system's HTTP agent (Dalvik/...) followed by [SUFFIX]. */
    @JvmStatic
    val value: String
        get() = listOfNotNull(System.getProperty("http.agent"), SUFFIX).joinToString(" ")
}
