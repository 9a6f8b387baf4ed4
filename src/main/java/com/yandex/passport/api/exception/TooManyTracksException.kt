package com.yandex.passport.api.exception

/** The account has more auth tracks than the backend allows. */
class TooManyTracksException(message: String?) : PassportException(message)
