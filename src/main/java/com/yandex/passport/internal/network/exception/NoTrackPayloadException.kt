package com.yandex.passport.internal.network.exception

/**
 * The backend found the track but it holds no payload (GetTrackPayloadRequest); the caller treats
 * it as "no payload", not as an error.
 */
class NoTrackPayloadException(trackId: String?) : NetworkException("No payload in track $trackId")
