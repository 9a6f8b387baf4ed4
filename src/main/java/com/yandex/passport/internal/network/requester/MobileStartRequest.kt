/*
 * Fills a POST builder for the mobile start endpoint, sending the login, both client id and secret
 * pairs, the display language and the two flags as text.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class MobileStartRequest(
    private val login: String,
    private val forceRegister: Boolean,
    private val isPhoneNumber: Boolean,
    private val xTokenClientId: String,
    private val xTokenClientSecret: String,
    private val clientId: String,
    private val clientSecret: String,
    private val displayLanguage: String,
    private val oldTrackId: String?,
    private val params: Map<String, String>,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/2/bundle/mobile/start/")
        builder.bodyParam("login", login)
        // Booleans become the strings true or false.
        builder.bodyParam("force_register", forceRegister.toString())
        builder.bodyParam("is_phone_number", isPhoneNumber.toString())
        builder.bodyParam("x_token_client_id", xTokenClientId)
        builder.bodyParam("x_token_client_secret", xTokenClientSecret)
        builder.bodyParam("client_id", clientId)
        builder.bodyParam("client_secret", clientSecret)
        builder.bodyParam("display_language", displayLanguage)
        // The old track id is optional and is left out entirely when null rather than sent empty.
        if (oldTrackId != null) {
            builder.bodyParam("old_track_id", oldTrackId)
        }
        // Extra params are appended after all the fixed fields.
        builder.bodyParams(params)
    }
}
