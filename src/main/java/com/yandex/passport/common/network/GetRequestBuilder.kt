package com.yandex.passport.common.network

import okhttp3.Request

/** Builds a GET request to [baseUrl] + path with query parameters (null values left out). */
class GetRequestBuilder(baseUrl: String) : RequestBuilder(baseUrl) {

    fun queryParam(name: String, value: String?) = addPair(name, value)

    fun queryParams(params: Map<String, String?>) {
        for ((name, value) in params) {
            queryParam(name, value)
        }
    }

    fun build(): Request {
        val url = newUrl()
        pairs.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return newRequest(url) { get() }
    }
}
