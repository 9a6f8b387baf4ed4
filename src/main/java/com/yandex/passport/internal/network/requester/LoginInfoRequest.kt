package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.GetRequestBuilder
import json.JsonObjectUtils
import org.json.JSONObject

/**
 * Kind 0 builds the login info get request with the oauth token as header and "format" = "jwt" as query parameter.
 * Any other kind puts [accessToken] into a [JSONObject] as "x_token_client_id".
 */
internal class LoginInfoRequest(
    private val accessToken: String,
    private val kind: Int
) : Function1<Any, Unit> {

    /**
     * The cast depends on kind: kind 0 needs a GetRequestBuilder and any other kind a JSONObject,
     * otherwise the cast throws ClassCastException.
     */
    override fun invoke(target: Any) {
        when (kind) {
            0 -> with(target as GetRequestBuilder) {
                path("/1/yandex_login/info")
                header("Ya-Consumer-Authorization", "OAuth $accessToken")
                queryParam("format", "jwt")
            }
            else -> JsonObjectUtils.putString(target as JSONObject, "x_token_client_id", accessToken)
        }
    }
}
