package com.yandex.passport.common.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/** Builds a GET request to [baseUrl] + path with query parameters (null values left out). */
class GetRequestBuilder(private val baseUrl: String) {

    private var path: String = ""
    private val query = ArrayList<Pair<String, String>>()
    private val headers = LinkedHashMap<String, String>()

    fun path(path: String) {
        this.path = path
    }

    fun header(name: String, value: String?) {
        if (value != null) {
            headers[name] = value
        }
    }

    fun queryParam(name: String, value: String?) {
        if (value != null) {
            query.add(name to value)
        }
    }

    fun queryParams(params: Map<String, String?>) {
        for ((name, value) in params) {
            queryParam(name, value)
        }
    }

    fun build(): Request {
        val url = joinUrl(baseUrl, path).toHttpUrl().newBuilder()
        query.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return Request.Builder()
            .url(url.build())
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .get()
            .build()
    }
}
