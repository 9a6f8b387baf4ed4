package com.yandex.passport.internal.ui.common.web

import android.net.Uri

/** Which links a web case opens in its web view: web pages (http, https); any other goes to the system. */
class WebUrlChecker {

    fun isWebPage(url: String): Boolean =
        when (Uri.parse(url).scheme?.lowercase()) {
            "http", "https" -> true
            else -> false
        }
}
