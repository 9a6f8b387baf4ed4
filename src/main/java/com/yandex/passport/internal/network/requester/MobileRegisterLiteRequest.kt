/*
 * Builds the lite mobile registration POST from the extraParams, track id, an accepted EULA, the
 * password and the names.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder
import unsubscribe.UnsubscribeFlagConverter

internal class MobileRegisterLiteRequest(
    private val extraParams: Map<String, String>,
    private val trackId: String,
    private val password: String,
    private val firstName: String,
    private val lastName: String,
    private val unsubscribeFromMaillists: Int
) : Function1<PostRequestBuilder, Unit> {
    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/mobile/register/lite/")
            // extraParams are written before the fixed fields.
            bodyParams(extraParams)
            bodyParam("track_id", trackId)
            bodyParam("eula_accepted", "true")
            bodyParam("password", password)
            bodyParam("firstname", firstName)
            bodyParam("lastname", lastName)
            // The unsubscribe parameter is left out when the flag equals 1; any other value, such
            // as 0, is converted by UnsubscribeFlagConverter and sent.
            if (unsubscribeFromMaillists != 1) {
                bodyParam("unsubscribe_from_maillists", UnsubscribeFlagConverter.convert(unsubscribeFromMaillists))
            }
        }
    }
}
