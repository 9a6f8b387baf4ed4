package com.yandex.passport.internal.network.exception

/**
 * A one-time password step that can't go on (`rfc_otd.invalid`, `otd.empty`): the code was
 * rejected or none was given. [message] is the backend error.
 */
class FrozenException(message: String, val errorCode: String? = null) : NetworkException(message)
