package com.yandex.passport.internal.network

import com.yandex.passport.internal.Environment
import javax.inject.Inject

/**
 * Where a backend request goes: the API base URL of the environment, as [urlProvider] (the host
 * settings) gives it. The location id names the backend location of the account; 0 or null is
 * the default one.
 */
class RequestCreator @Inject constructor(private val urlProvider: UrlProvider) {

    fun create(environment: Environment, locationId: Long?): RequestConfig =
        RequestConfig(urlProvider.getApiUrl(environment), locationId ?: 0L)

    /** Base URL (scheme, host, optional port) of one request, with the location it was chosen for. */
    data class RequestConfig(val baseUrl: String, val locationId: Long)
}
