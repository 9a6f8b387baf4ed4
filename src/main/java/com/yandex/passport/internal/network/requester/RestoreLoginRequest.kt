/*
 * Builds the restore_login POST from a track id and names, with no auth header.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class RestoreLoginRequest(
    private val trackId: String,
    private val firstName: String,
    private val lastName: String
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/mobile/restore_login/")
            bodyParam("track_id", trackId)
            bodyParam("firstname", firstName)
            bodyParam("lastname", lastName)
            // Both allow flags are fixed to true rather than taken from the constructor.
            bodyParam("allow_neophonish", "true")
            bodyParam("allow_social", "true")
        }
    }
}
