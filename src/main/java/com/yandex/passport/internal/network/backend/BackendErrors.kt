package com.yandex.passport.internal.network.backend

import com.yandex.passport.common.network.BackendError
import com.yandex.passport.internal.network.exception.BackendErrorException

/** Throws the exception that stands for [error] as the backend reported it. */
fun throwBackendError(error: BackendError): Nothing {
    throw BackendErrorException(error)
}
