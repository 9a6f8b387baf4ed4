/*
 * Fills a POST builder for the authorize commit call, sending the OAuth token in the consumer
 * authorization header and the request id in the body.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class AuthorizeCommitRequest(
    private val authToken: String,
    private val requestId: String,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/2/authorize/commit")
        "OAuth $authToken".let {
            builder.header("Ya-Consumer-Authorization", it)
        }
        builder.bodyParam("request_id", requestId)
    }
}
