package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.network.BackendParser
import okhttp3.Response

/** Reads the id of the track a track-creation call opened. */
internal object TrackWithUidResponseParser : (Response) -> String {
    override fun invoke(response: Response): String {
        return BackendParser.parseOk(response).getString("track_id")
    }
}
