package com.yandex.passport.api.exception

/** The user declined the request. */
class DeclinedException : PassportException("declined")
