/*
 * Writes the full mobile registration onto a PostRequestBuilder; invoke takes every value from
 * constructor fields and keeps nothing between calls.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder
import unsubscribe.UnsubscribeFlagConverter

/**
 * [MobileRegisterRequest] builds post request for mobile registration with track id, login, password, firstName and
 * lastName as body parameters
 */
internal class MobileRegisterRequest(
    private val extraParams: Map<String, String>,
    private val trackId: String,
    private val login: String,
    private val password: String,
    private val firstName: String,
    private val lastName: String,
    private val unsubscribeFromMaillists: Int,
) : Function1<PostRequestBuilder, Unit> {

    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/mobile/register/")
            // extraParams go in before the fixed fields.
            bodyParams(extraParams)
            bodyParam("track_id", trackId)
            bodyParam("login", login)
            bodyParam("password", password)
            bodyParam("firstname", firstName)
            bodyParam("lastname", lastName)
            // The EULA flag here is the literal 1, where the lite and neophonish registrations
            // send true.
            bodyParam("eula_accepted", "1")
            // When unsubscribeFromMaillists equals 1, no unsubscribe parameter is sent; when it is
            // 0, the converted value of 0 is added.
            if (unsubscribeFromMaillists != 1) {
                bodyParam("unsubscribe_from_maillists", UnsubscribeFlagConverter.convert(unsubscribeFromMaillists))
            }
        }
    }
}
