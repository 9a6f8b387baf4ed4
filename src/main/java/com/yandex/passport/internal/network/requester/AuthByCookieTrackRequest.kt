package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

/**
 * Signs in with the session cookie the web page set on the track. The path of this call is not
 * in the project; it follows the naming of the other mobile auth calls.
 */
internal class AuthByCookieTrackRequest(
    private val trackId: String,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/1/bundle/mobile/auth/cookie/")
        builder.bodyParam("track_id", trackId)
    }
}
