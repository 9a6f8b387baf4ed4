package com.yandex.passport.common.exception

/** Base of the SDK's internal (network, backend) failures. */
open class PassportException(message: String?, cause: Throwable? = null) : Exception(message, cause)
