package com.yandex.passport.api.exception

/** The operation is not supported for this account or caller. */
class UnsupportedException(cause: Throwable? = null) : PassportException(cause?.message ?: "unsupported", cause)
