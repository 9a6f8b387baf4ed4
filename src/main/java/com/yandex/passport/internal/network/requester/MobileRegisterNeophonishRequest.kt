/*
 * Builds the neophonish mobile registration POST, which carries no login or password, only the
 * extraParams, track id, names and an accepted EULA.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder
import unsubscribe.UnsubscribeFlagConverter

internal class MobileRegisterNeophonishRequest(
    private val extraParams: Map<String, String>,
    private val trackId: String,
    private val firstName: String,
    private val lastName: String,
    private val unsubscribeFromMaillists: Int
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/mobile/register/neophonish")
            bodyParams(extraParams)
            bodyParam("track_id", trackId)
            bodyParam("firstname", firstName)
            bodyParam("lastname", lastName)
            bodyParam("eula_accepted", "true")
            // Only a flag other than 1 adds unsubscribe_from_maillists: a value of 2 passes
            // through UnsubscribeFlagConverter, while 1 leaves the body without it.
            if (unsubscribeFromMaillists != 1) {
                bodyParam("unsubscribe_from_maillists", UnsubscribeFlagConverter.convert(unsubscribeFromMaillists))
            }
        }
    }
}
