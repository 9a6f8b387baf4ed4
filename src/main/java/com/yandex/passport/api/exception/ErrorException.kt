package com.yandex.passport.api.exception

/** The flow ended with an error screen. */
class ErrorException : PassportException("error")
