package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

/**
 * Signs in with a track a magic link (or an SMS code) confirmed. The same request is written as
 * kind 2 of app.passport.ActionDispatcher.
 */
internal class MagicLinkAuthRequest(
    private val trackId: String,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/1/bundle/mobile/auth/magic_link/")
        builder.bodyParam("track_id", trackId)
    }
}
