package com.yandex.passport.common.exception

/** The backend answered an API call with an error the SDK does not recognise. */
open class CommonApiException(message: String?, cause: Throwable? = null) : PassportException(message, cause)
