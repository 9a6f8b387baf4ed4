/*
 * Logs in with a one-time TOTP code. It builds an RfcOtpRequest for the track id using the
 * environment's client, parses the reply with TotpResponseParser, and returns whatever the auth
 * helper's response processing produces to the caller of call.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.network.client.TotpResponseParser
import com.yandex.passport.internal.network.requester.RfcOtpRequest
import com.yandex.passport.internal.ui.domik.AuthTrack
import java.util.concurrent.Callable

internal class TotpLoginCallable(
    val interaction: AuthInteraction,
    val track: AuthTrack,
    val totp: String
) : Callable<Any> {

    override fun call(): Any {
        val interaction = interaction
        val track = track
        val environment = track.environment
        val trackId = track.requireTrackId()
        val helper = interaction.authHelper
        // Client credentials are looked up for the track's environment, and only their client id
        // reaches the parser.
        val credentials = DomikLoginHelper.getClientCredentials(helper.properties, environment)
        val client = helper.clientChooser.getClient(environment)
        val clientId = credentials.clientId
        val requestFactory = client.requestFactory
        val response = client.execute(
            requestFactory.create(RfcOtpRequest(trackId, totp)),
            TotpResponseParser(client, trackId, clientId)
        )
        // The login is recorded with the TOTP analytics source.
        return helper.processAuthResponse(environment, response, null, AnalyticsFromValue.TOTP)
    }
}
