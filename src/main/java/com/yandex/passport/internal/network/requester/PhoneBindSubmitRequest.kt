/*
 * Fills a POST builder for submitting a phone number to bind. The OAuth token goes in the consumer
 * authorization header, and the number, display language, country, track id and package name are
 * sent as body parameters.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class PhoneBindSubmitRequest(
    private val authToken: String,
    private val number: String,
    private val displayLanguage: String,
    private val country: String,
    private val trackId: String,
    private val gpsPackageName: String,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/2/bundle/phone/bind_simple_or_confirm_bound/submit/")
        "OAuth $authToken".let {
            builder.header("Ya-Consumer-Authorization", it)
        }
        builder.bodyParam("number", number)
        builder.bodyParam("display_language", displayLanguage)
        builder.bodyParam("country", country)
        builder.bodyParam("track_id", trackId)
        builder.bodyParam("gps_package_name", gpsPackageName)
    }
}
