/*
 * Builds the commit_neophonish POST on a supplied PostRequestBuilder from the track id,
 * credentials and names held by the instance.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class CommitNeophonishRequest(
    private val acceptLanguage: String?,
    private val accessToken: String?,
    private val trackId: String,
    private val login: String,
    private val password: String,
    private val firstName: String,
    private val lastName: String
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/complete/commit_neophonish/")
            // Ya-Client-Accept-Language is sent only for a non-null acceptLanguage, and
            // display_language gets the same value either way.
            if (acceptLanguage != null) {
                header("Ya-Client-Accept-Language", acceptLanguage)
            }
            header("Ya-Consumer-Authorization", "OAuth $accessToken")
            bodyParam("track_id", trackId)
            bodyParam("display_language", acceptLanguage)
            bodyParam("login", login)
            bodyParam("password", password)
            bodyParam("firstname", firstName)
            // Unlike the lite and social commits, no validation_method or eula_accepted parameter
            // is added.
            bodyParam("lastname", lastName)
        }
    }
}
