/*
 * Builds the POST that authenticates with an external provider token, putting the client
 * credentials, token, provider, application and scope into the body.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class ExternalAuthByExternalTokenRequest(
    private val clientId: String,
    private val clientSecret: String,
    private val token: String,
    private val provider: String,
    private val application: String,
    private val scope: String,
    private val extraParams: Map<String, String>
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/external_auth_by_external_token")
            bodyParam("client_id", clientId)
            bodyParam("client_secret", clientSecret)
            bodyParam("token", token)
            bodyParam("provider", provider)
            bodyParam("application", application)
            bodyParam("scope", scope)
            // extraParams are added after the fixed parameters, so how a key that repeats one of
            // them is resolved depends on PostRequestBuilder.
            bodyParams(extraParams)
        }
    }
}
