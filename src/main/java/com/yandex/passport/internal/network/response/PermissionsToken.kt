package com.yandex.passport.internal.network.response

import org.json.JSONObject

/**
 * What the backend gives an OAuth client once the user granted its permissions: the token
 * ([value] of [tokenType], valid [expiresIn] seconds, 0 when unlimited) and, for the code
 * response type, the authorization [code].
 */
data class PermissionsToken(
    val value: String,
    val tokenType: String,
    val expiresIn: Long,
    val code: String?,
) {
    companion object {
        fun from(json: JSONObject): PermissionsToken = PermissionsToken(
            json.optString("access_token"),
            json.optString("token_type"),
            json.optLong("expires_in", 0L),
            if (json.has("code")) json.getString("code") else null,
        )
    }
}
