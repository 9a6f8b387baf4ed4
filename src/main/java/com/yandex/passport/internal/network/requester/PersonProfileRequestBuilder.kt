package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

/**
 * Builds the request for an account's person profile (its account bundle): the master token as the
 * OAuth header; [withAvatarUrl] asks for the avatar address too.
 */
internal class PersonProfileRequestBuilder(
    private val masterToken: String,
    private val withAvatarUrl: Boolean,
) : (PostRequestBuilder) -> Unit {

    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/1/bundle/account/")
        builder.header("Ya-Consumer-Authorization", "OAuth $masterToken")
        builder.bodyParam("need_avatar_url", withAvatarUrl.toString())
    }
}
