package network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** A server address the app calls (the console's, from settings.AppSettings.baseUrl): scheme, host and port of [url]. */
class Endpoint(val url: HttpUrl) {

    companion object Factory {
        /** The endpoint written as [raw] (a URL); a malformed one throws IllegalArgumentException. */
        @JvmStatic
        fun create(raw: String): Endpoint = Endpoint(raw.toHttpUrl())
    }
}
