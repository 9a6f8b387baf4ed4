/*
 * Failure carrying a message plus an optional, possibly null, server error code.
 */
package com.yandex.passport.internal.network.exception

open class ServerException(
    message: String,
    val errorCode: String?
) : com.yandex.passport.common.exception.PassportException(message)
