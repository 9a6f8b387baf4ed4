package com.yandex.passport.common.network

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Builds a POST request to [baseUrl] + path: form fields in the order given (a null value
 * leaves the field out), or a JSON body when [jsonBody] was set.
 */
class PostRequestBuilder(baseUrl: String) : RequestBuilder(baseUrl) {

    private var json: Map<String, Any?>? = null

    fun bodyParam(name: String, value: String?) = addPair(name, value)

    fun bodyParams(params: Map<String, String?>) {
        for ((name, value) in params) {
            bodyParam(name, value)
        }
    }

    /** Sends [body] as a JSON object (null values left out) instead of form fields. */
    fun jsonBody(body: Map<String, Any?>) {
        json = body
    }

    fun build(): Request {
        val url = newUrl()
        val jsonMap = json
        val body = if (jsonMap != null) {
            // Form fields given alongside a JSON body go into the URL query.
            pairs.forEach { (name, value) -> url.addQueryParameter(name, value) }
            JSONObject(jsonMap.filterValues { it != null }).toString().toRequestBody(JSON)
        } else {
            FormBody.Builder().apply { pairs.forEach { (name, value) -> add(name, value) } }.build()
        }
        return newRequest(url) { post(body) }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}

/** [base] and [path] joined with exactly one slash between them. */
internal fun joinUrl(base: String, path: String): String = when {
    path.isEmpty() -> base
    base.endsWith("/") && path.startsWith("/") -> base + path.substring(1)
    base.endsWith("/") || path.startsWith("/") -> base + path
    else -> "$base/$path"
}
