package com.yandex.passport.internal.network.exception

/**
 * The password was right but the account has a second factor (track state `rfc_totp`): the
 * one-time password step comes next. [message] is the backend error that came with it.
 */
class TotpRequiredException(message: String = "rfc_totp", val errorCode: String? = null) : NetworkException(message)
