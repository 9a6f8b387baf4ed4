package com.yandex.passport.api.exception

/** A failure whose cause is not known. */
class UnknownPassportException(cause: Throwable? = null) : PassportException(cause?.message ?: "unknown error", cause)
