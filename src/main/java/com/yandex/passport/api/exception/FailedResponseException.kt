package com.yandex.passport.api.exception

/** The backend answered with a failure status. */
class FailedResponseException(cause: Throwable) : PassportException(cause)
