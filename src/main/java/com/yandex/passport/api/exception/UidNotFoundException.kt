package com.yandex.passport.api.exception

/** Nothing is stored for the uid. */
class UidNotFoundException(message: String?) : PassportException(message)
