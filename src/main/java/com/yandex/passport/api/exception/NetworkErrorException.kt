package com.yandex.passport.api.exception

/** The request could not reach the backend. */
class NetworkErrorException(cause: Throwable? = null) : PassportException(cause?.message, cause)
