package com.yandex.passport.internal.network.exception

/** A backend body that could not be read into its model. */
class ResponseParseException(message: String, cause: Throwable? = null) : Exception(message, cause)
