package com.yandex.passport.api.exception

/** The backend answered with an error; [code] is its status when known. */
class ServerErrorException(message: String?, val code: Int = 0) : PassportException(message)
