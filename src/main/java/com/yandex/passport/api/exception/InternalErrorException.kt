package com.yandex.passport.api.exception

/** An unexpected failure inside the SDK. */
class InternalErrorException(message: String?, cause: Throwable? = null) : PassportException(message, cause) {
    constructor(cause: Throwable) : this(cause.message, cause)
}
