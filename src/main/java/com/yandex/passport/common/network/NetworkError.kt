package com.yandex.passport.common.network

import kotlinx.serialization.Serializable

/** The error model of a backend reply. */
interface NetworkError {

    /** What the failure report says about this error. */
    fun toErrorDetails(): ErrorDetails

    /** The common error body: `{"status":"error","errors":["<code>", ...]}`. */
    @Serializable
    data class ErrorResponse(val errors: List<BackendError>) : NetworkError {
        override fun toErrorDetails(): ErrorDetails = ErrorDetails(errors.toString(), errors.firstOrNull()?.toString(), null)
    }
}

/**
 * A backend failure as reported: [message] a readable text, [code] the error code if one,
 * [details] the request id the backend gave, if any.
 */
data class ErrorDetails(val message: String?, val code: String?, val details: String?)
