package com.yandex.passport.common.url

import android.net.Uri

/**
 * A URL kept as text. The companion helpers take either a [Url] or plain text; the "safe" and
 * "loggable" forms drop the query and fragment, which may carry tokens.
 */
class Url(val value: String) {

    val uri: Uri get() = Uri.parse(value)

    fun toUri(): Uri = uri

    val uriWithoutQueryParameters: String get() = toUriWithoutQueryParameters(value)

    fun getQueryParameter(name: String): String? = uri.getQueryParameter(name)

    override fun equals(other: Any?): Boolean = other is Url && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    companion object {
        @JvmStatic fun from(value: String): Url = Url(value)

        @JvmStatic fun fromUri(uri: Uri): Url = Url(uri.toString())

        @JvmStatic fun isValid(value: String?): Boolean {
            if (value.isNullOrBlank()) return false
            val uri = Uri.parse(value)
            return !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()
        }

        @JvmStatic fun parse(url: String): Uri = Uri.parse(url)
        @JvmStatic fun parse(url: Url): Uri = Uri.parse(url.value)

        @JvmStatic fun toUri(url: String): Uri = Uri.parse(url)
        @JvmStatic fun toUri(url: Url): Uri = Uri.parse(url.value)

        @JvmStatic fun asString(url: Url): String = url.value

        /** The value of query parameter [name], or null. */
        @JvmStatic fun extractParam(url: String, name: String): String? = Uri.parse(url).getQueryParameter(name)
        @JvmStatic fun extractParam(url: Url, name: String): String? = extractParam(url.value, name)

        /** The URL without its query and fragment. */
        @JvmStatic fun stripQuery(url: String): String =
            Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString()
        @JvmStatic fun stripQuery(url: Url): String = stripQuery(url.value)

        /** The query string of the URL, or null. */
        @JvmStatic fun queryOf(url: String): String? = Uri.parse(url).query
        @JvmStatic fun queryOf(url: Url): String? = queryOf(url.value)

        @JvmStatic fun toUriWithoutQueryParameters(url: String): String = stripQuery(url)
        @JvmStatic fun toUriWithoutQueryParameters(url: Url): String = stripQuery(url.value)

        @JvmStatic fun sanitize(url: String): String = stripQuery(url)
        @JvmStatic fun sanitize(url: Url): String = stripQuery(url.value)

        @JvmStatic fun toSafeString(url: String): String = stripQuery(url)
        @JvmStatic fun toSafeString(url: Url): String = stripQuery(url.value)

        @JvmStatic fun toLoggableString(url: String): String = stripQuery(url)
        @JvmStatic fun toLoggableString(url: Url): String = stripQuery(url.value)
    }
}
