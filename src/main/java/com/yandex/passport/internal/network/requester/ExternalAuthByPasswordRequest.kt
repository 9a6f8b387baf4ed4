/*
 * Builds the POST that signs in with an email and password, sending the client id and secret
 * alongside them as body parameters.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class ExternalAuthByPasswordRequest(
    private val clientId: String,
    private val clientSecret: String,
    private val password: String,
    private val email: String,
    private val extraParams: Map<String, String>
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/external_auth_by_password")
            bodyParam("client_id", clientId)
            bodyParam("client_secret", clientSecret)
            bodyParam("password", password)
            bodyParam("email", email)
            // Caller-supplied extraParams are appended last, after the fixed fields.
            bodyParams(extraParams)
        }
    }
}
