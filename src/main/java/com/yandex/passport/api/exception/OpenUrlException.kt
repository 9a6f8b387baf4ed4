package com.yandex.passport.api.exception

/** The flow asked to open a URL, which this caller cannot do. */
class OpenUrlException(message: String?) : PassportException(message)
