package com.yandex.passport.internal.network.exception

/** The backend answered for the track but it carries no payload. */
class NoTrackPayloadException : Exception("The track carries no payload")
