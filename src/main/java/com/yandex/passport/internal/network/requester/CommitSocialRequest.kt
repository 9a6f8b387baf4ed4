/*
 * Fills a PostRequestBuilder for the commit_social endpoint; the instance holds the values and
 * invoke copies them onto the builder, with no login parameter.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class CommitSocialRequest(
    private val acceptLanguage: String?,
    private val accessToken: String?,
    private val trackId: String,
    private val password: String,
    private val firstName: String,
    private val lastName: String
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/complete/commit_social/")
            // A null acceptLanguage skips only this header, and display_language still receives
            // it.
            if (acceptLanguage != null) {
                header("Ya-Client-Accept-Language", acceptLanguage)
            }
            header("Ya-Consumer-Authorization", "OAuth $accessToken")
            bodyParam("track_id", trackId)
            bodyParam("display_language", acceptLanguage)
            bodyParam("password", password)
            bodyParam("firstname", firstName)
            bodyParam("lastname", lastName)
            // validation_method is always the constant phone.
            bodyParam("validation_method", "phone")
        }
    }
}
