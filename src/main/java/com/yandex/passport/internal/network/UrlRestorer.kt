package com.yandex.passport.internal.network

import android.net.Uri
import javax.inject.Inject

/**
 * Gives a page address sent without its host (a path such as "/profile") back its host: the passport
 * frontend (only the uid's number is given, not its environment: the default frontend). Full addresses
 * stay as they are.
 */
class UrlRestorer @Inject constructor(private val urlProvider: UrlProvider) {
    fun restoreUrl(uid: Long, url: String): Uri {
        val uri = Uri.parse(url)
        if (uri.scheme != null && uri.host != null) return uri
        return Uri.parse(urlProvider.getDefaultUrl().trimEnd('/') + "/" + url.trimStart('/'))
    }
}
