package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.network.requester.MobileStartRequest
import com.yandex.passport.internal.ui.domik.LiteTrack

/**
 * Sends the sign-in link to the e-mail of the track, in the background: a track is opened for
 * the e-mail (`/2/bundle/mobile/start/`) and the link asked for on it. The interaction hears
 * that the link went out (with the track, now carrying the track id the status is polled by), or
 * the failure; loading ends either way.
 */
internal class CurrentTrackAction(
    private val track: LiteTrack,
    private val interaction: AnalyticsTrackInteraction,
) : Runnable {
    override fun run() {
        try {
            val environment = track.environment
            val client = interaction.clientChooser.getBackendClient(environment)
            val credentials = checkNotNull(interaction.properties.credentialsFor(environment)) {
                "No client credentials for $environment"
            }
            val login = checkNotNull(track.email ?: track.login) { "login is required" }
            val language = client.contextUtils.language
            val details = client.applicationDetails
            val trackId = client.execute(
                client.requestFactory.createRequest(
                    MobileStartRequest(
                        login, false, false,
                        credentials.encryptedId, credentials.encryptedSecret,
                        credentials.encryptedId, credentials.encryptedSecret,
                        language, null,
                        client.analyticalDataProvider.provide(details.packageName, details.fingerprint),
                    )
                )
            ) { response ->
                val json = BackendParser.parseJson(response)
                BackendParser.getError(json)?.let { BackendParser.notifyError(it) }
                json.getString("track_id")
            }
            client.execute(
                client.requestFactory.createRequest { builder ->
                    builder.path(SEND_PATH)
                    builder.bodyParam("track_id", trackId)
                    builder.bodyParam("language", language)
                }
            ) { response ->
                val json = BackendParser.parseJson(response)
                BackendParser.getError(json)?.let { BackendParser.notifyError(it) }
                val status = json.optString("status")
                if (status != "ok") throw NetworkException(status, 0)
            }
            interaction.onSuccess(track.copy(trackId = trackId), true)
        } catch (e: Exception) {
            interaction.onError(track, e)
        }
        interaction.loadingState.postValue(false)
    }

    private companion object {
        /**
         * Not in the project; it follows the magic link invalidation call
         * (`/1/bundle/auth/password/multi_step/magic_link/invalidate/`).
         */
        const val SEND_PATH = "/1/bundle/auth/password/multi_step/magic_link/send/"
    }
}
