/*
 * Base network failure; both constructors yield an exception carrying only the message.
 */
package com.yandex.passport.internal.network.exception

open class NetworkException(
    message: String
) : com.yandex.passport.common.exception.PassportException(message) {

    // The extra argument is ignored.
    constructor(message: String, marker: Int) : this(message)
}
