/*
 * Builds the track init POST, authenticated by the OAuth token header.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class TrackInitRequest(
    private val accessToken: String,
    private val extraParams: Map<String, String>,
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/track/init/")
            header("Ya-Consumer-Authorization", "OAuth $accessToken")
            // extraParams become the JSON body as given, with no fixed fields added.
            jsonBody(extraParams)
        }
    }
}
