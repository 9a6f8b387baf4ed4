package com.yandex.passport.common.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * What the GET and POST builders share: a request to [baseUrl] + path with headers, and name/value
 * pairs in the order given (a null value leaves the pair out) that each puts in its own place.
 */
abstract class RequestBuilder(private val baseUrl: String) {

    private var path: String = ""
    protected val pairs = ArrayList<Pair<String, String>>()
    private val headers = LinkedHashMap<String, String>()

    fun path(path: String) {
        this.path = path
    }

    fun header(name: String, value: String?) {
        if (value != null) {
            headers[name] = value
        }
    }

    protected fun addPair(name: String, value: String?) {
        if (value != null) {
            pairs.add(name to value)
        }
    }

    protected fun newUrl(): HttpUrl.Builder = joinUrl(baseUrl, path).toHttpUrl().newBuilder()

    /** The request to [url] with the headers, its method set by [method]. */
    protected fun newRequest(url: HttpUrl.Builder, method: Request.Builder.() -> Request.Builder): Request =
        Request.Builder()
            .url(url.build())
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .method()
            .build()
}
