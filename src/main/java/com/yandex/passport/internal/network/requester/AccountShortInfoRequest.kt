/*
 * Fills a GET builder for the short account-info endpoint, authorizing with the OAuth token,
 * fixing the avatar size, then appending caller params.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.GetRequestBuilder

internal class AccountShortInfoRequest(
    private val authToken: String,
    private val params: Map<String, String>,
) : (GetRequestBuilder) -> Unit {

    private val ifNoneMatch: String? = null

    override fun invoke(builder: GetRequestBuilder) {
        builder.path("/1/bundle/account/short_info/")
        builder.header("Authorization", "OAuth $authToken")
        builder.header("If-None-Match", ifNoneMatch)
        builder.queryParam("avatar_size", "islands-300")
        // Caller params go last, after the fixed avatar size.
        builder.queryParams(params)
    }
}
