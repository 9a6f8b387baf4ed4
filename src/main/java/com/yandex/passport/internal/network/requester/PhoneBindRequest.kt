/*
 * Fills a POST builder for one of two phone-related calls, picked by the type tag the public
 * constructors set: 0 commits a confirmation code to the phone bind endpoint, and 1 invalidates a
 * magic link using caller fields. Both send the OAuth token as consumer authorization, along with
 * the track id.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

/**
 * Private, so type and value always match: value is a String for 0 and a Map for 1.
 */
internal class PhoneBindRequest private constructor(
    private val type: Int,
    private val authToken: String,
    private val trackId: String,
    private val value: Any
) : (PostRequestBuilder) -> Unit {

    constructor(
        authToken: String,
        trackId: String,
        code: String,
    ) : this(0, authToken, trackId, code)

    constructor(
        authToken: String,
        trackId: String,
        fields: Map<String, String>
    ) : this(1, authToken, trackId, fields)

    override fun invoke(builder: PostRequestBuilder) {
        when (type) {
            0 -> {
                builder.path("/2/bundle/phone/bind_simple_or_confirm_bound/commit/")
                "OAuth $authToken".let {
                    builder.header("Ya-Consumer-Authorization", it)
                }
                builder.bodyParam("track_id", trackId)
                builder.bodyParam("code", value as String)
            }
            else -> {
                builder.path("/1/bundle/auth/password/multi_step/magic_link/invalidate/")
                "OAuth $authToken".let {
                    builder.header("Ya-Consumer-Authorization", it)
                }
                val fieldsMap = value as Map<String, String>
                // Caller fields go in first, and track_id after them.
                builder.bodyParams(fieldsMap)
                builder.bodyParam("track_id", trackId)
            }
        }
    }
}
