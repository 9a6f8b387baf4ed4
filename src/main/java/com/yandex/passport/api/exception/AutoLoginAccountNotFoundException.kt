package com.yandex.passport.api.exception

/** No account fits the filter of an auto-login. */
class AutoLoginAccountNotFoundException(message: String?) : PassportException(message)
