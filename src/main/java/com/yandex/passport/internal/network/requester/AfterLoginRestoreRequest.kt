/*
 * Fills a POST builder for the after-login restore endpoint, sending the track id, uid and the
 * first and last names as body parameters; no authorization header is added.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class AfterLoginRestoreRequest(
    private val trackId: String,
    private val uid: String,
    private val firstName: String,
    private val lastName: String,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/1/bundle/mobile/auth/after_login_restore/")
        builder.bodyParam("track_id", trackId)
        builder.bodyParam("uid", uid)
        builder.bodyParam("firstname", firstName)
        builder.bodyParam("lastname", lastName)
    }
}
