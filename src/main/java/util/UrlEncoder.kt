package util

import java.net.URLEncoder

/** URL-encodes text as UTF-8 (application/x-www-form-urlencoded); null stays null. */
object UrlEncoder {
    @JvmStatic
    fun encode(value: String?): String? = value?.let { URLEncoder.encode(it, "UTF-8") }
}
