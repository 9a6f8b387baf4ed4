package com.yandex.passport.internal.ui

import com.yandex.passport.R
import com.yandex.passport.internal.network.exception.NetworkException
import java.io.IOException

/**
 * Turns exceptions into the error codes the screens show, and codes into messages. A
 * [NetworkException] carries the backend's (or a local) error code as its message; a connection
 * failure is [NETWORK_ERROR]; anything else is [UNKNOWN_ERROR].
 */
open class ErrorMapper {

    open fun exceptionToErrorCode(e: Throwable): String = when (e) {
        is NetworkException -> e.message ?: UNKNOWN_ERROR
        is IOException -> NETWORK_ERROR
        else -> UNKNOWN_ERROR
    }

    fun map(e: Throwable): UiError = UiError(exceptionToErrorCode(e), e)

    fun toUiError(e: Throwable): UiError = map(e)

    operator fun invoke(e: Throwable): UiError = map(e)

    fun toEventError(e: Throwable): EventError = map(e)

    fun exceptionToError(e: Throwable): UiError = map(e)

    /** The message for [errorCode]; codes without one of their own get the generic message. */
    open fun errorMessage(errorCode: String): Int = MESSAGES[errorCode] ?: R.string.passport_error_unknown

    fun getErrorMessage(errorCode: String?): Int = errorMessage(errorCode ?: UNKNOWN_ERROR)

    fun isKnownError(errorCode: String): Boolean = MESSAGES.containsKey(errorCode)

    companion object {
        const val NETWORK_ERROR = "network error"
        const val UNKNOWN_ERROR = "unknown error"

        private val MESSAGES: Map<String, Int> = mapOf(
            NETWORK_ERROR to R.string.passport_error_network,
            UNKNOWN_ERROR to R.string.passport_error_unknown,
        )
    }
}
