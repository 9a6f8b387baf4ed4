package com.yandex.passport.internal.network.backend

import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult

/**
 * The default result step: a success gives its decoded value; a failure throws the exception of
 * its first backend error.
 */
class BackendResultSerializerFactory<P, R> : BackendRequestRunner<P, R, NetworkError.ErrorResponse, R> {
    override fun transform(params: P, networkResult: NetworkResult<R, NetworkError.ErrorResponse>): R =
        when (networkResult) {
            is NetworkResult.Success -> networkResult.value
            is NetworkResult.Failure -> {
                val errors = networkResult.value.errors
                val firstError = errors.firstOrNull()
                    ?: error("Internal error: Can't throw exception for error list $errors")
                throwBackendError(firstError)
            }
        }
}
