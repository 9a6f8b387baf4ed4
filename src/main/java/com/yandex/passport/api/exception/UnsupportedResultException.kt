package com.yandex.passport.api.exception

/** The flow returned a result ([result]) this caller does not handle. */
class UnsupportedResultException(val result: String) : PassportException("Unsupported result: $result")
