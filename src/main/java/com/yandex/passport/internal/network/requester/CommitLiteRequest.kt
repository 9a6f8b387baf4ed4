/*
 * Describes the commit_lite POST as a function over a PostRequestBuilder: the constructor holds
 * the registration fields, and invoke writes the path, headers and body parameters onto the
 * builder it receives.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class CommitLiteRequest(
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
            path("/1/bundle/complete/commit_lite/")
            // The language header is added only when acceptLanguage is non-null, while the same
            // value is still passed as display_language below.
            if (acceptLanguage != null) {
                header("Ya-Client-Accept-Language", acceptLanguage)
            }
            header("Ya-Consumer-Authorization", "OAuth $accessToken")
            bodyParam("track_id", trackId)
            bodyParam("display_language", acceptLanguage)
            bodyParam("login", login)
            bodyParam("password", password)
            bodyParam("firstname", firstName)
            bodyParam("lastname", lastName)
            // validation_method and eula_accepted are fixed constants, not taken from the
            // constructor.
            bodyParam("validation_method", "phone")
            bodyParam("eula_accepted", "true")
        }
    }
}
