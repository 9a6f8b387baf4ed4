/*
 * Network failure wrapping a backend error, using its text as the message.
 */
package com.yandex.passport.internal.network.exception

import com.yandex.passport.common.network.BackendError

class BackendErrorException(
    val backendError: BackendError
) : NetworkException(message = backendError.toString())
