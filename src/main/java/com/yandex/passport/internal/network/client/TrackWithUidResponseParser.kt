package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.exception.NetworkException
import okhttp3.Response

/** Reads the id of the track a track-creation call opened. */
internal object TrackWithUidResponseParser : (Response) -> String {
    override fun invoke(response: Response): String {
        val json = BackendParser.parseJson(response)
        BackendParser.getError(json)?.let { error ->
            BackendParser.logError(error)
            BackendParser.notifyError(error)
        }
        val status = json.optString("status")
        if (status != "ok") throw NetworkException(status, 0)
        return json.getString("track_id")
    }
}
