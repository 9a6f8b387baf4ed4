/*
 * Sends the track-payload request using the performer's request object and returns its Result
 * unchanged.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.backend.requests.GetTrackPayloadRequest

internal suspend fun getTrackPayloadResponseContinuation(performer: GetTrackPayloadPerformer, environment: Environment, clientTimestamp: Long, trackId: String?, masterToken: MasterToken): Result<GetTrackPayloadRequest.Response> {
    // Params take clientTimestamp, masterToken, environment and trackId in that order, unlike this
    // function's parameters; trackId may be null.
    return performer.getTrackPayloadRequest.execute(GetTrackPayloadRequest.Params(clientTimestamp, masterToken, environment, trackId))
}
