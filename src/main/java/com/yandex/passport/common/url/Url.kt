package com.yandex.passport.common.url

import android.net.Uri

/**
 * A URL string with the helpers the SDK uses to read, strip and log URLs.
 */
class Url(val urlString: String) {

    fun toUri(): Uri = Uri.parse(urlString)

    override fun equals(other: Any?): Boolean = other is Url && other.urlString == urlString

    override fun hashCode(): Int = urlString.hashCode()

    override fun toString(): String = urlString

    companion object {

        fun parse(url: String): Uri = Uri.parse(url)

        fun from(url: String): Url = Url(url)

        fun fromUri(uri: Uri): Url = Url(uri.toString())

        /**
         * Value of the query parameter [name], or of the same name in the fragment
         * ("#a=1&b=2"), as pages put their answer in either place.
         */
        fun extractParam(url: String, name: String): String? {
            val uri = Uri.parse(url)
            uri.getQueryParameter(name)?.let { return it }
            val fragment = uri.encodedFragment ?: return null
            return Uri.parse("?$fragment").getQueryParameter(name)
        }

        /**
         * The URL without its query and fragment, for logs: parameters may carry tokens.
         */
        fun sanitize(url: String): String {
            val uri = Uri.parse(url)
            if (uri.isOpaque) return uri.scheme.orEmpty()
            return uri.buildUpon().clearQuery().fragment(null).build().toString()
        }

        fun toLoggableString(url: String): String = sanitize(url)
    }
}
