package errors

import android.database.SQLException
import com.yandex.passport.api.exception.FailedResponseException
import com.yandex.passport.api.exception.NetworkErrorException
import com.yandex.passport.api.exception.PassportException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.api.exception.UnknownPassportException
import com.yandex.passport.internal.network.exception.BackendErrorException
import com.yandex.passport.internal.network.exception.ServerException
import java.io.IOException
import javax.inject.Inject

/**
 * Turns a failure met inside the passport process into the public exception the SDK's caller
 * gets. Public exceptions pass as they are; the named arguments give the exception to use for one
 * kind of failure, [fallbackException] the one for everything else.
 */
class ExceptionMapper @Inject constructor() {

    fun map(
        e: Throwable,
        fallbackException: Throwable? = null,
        serverErrorException: Throwable? = null,
        serverError: Throwable? = null,
        invalidGrant: Throwable? = null,
        network: Throwable? = null,
        xTokenRequired: Throwable? = null,
        dbError: Throwable? = null,
    ): Throwable = when {
        e is PassportException -> e
        e is IOException -> network ?: NetworkErrorException(e)
        e is SQLException -> dbError ?: fallbackException ?: UnknownPassportException(e)
        isBackendError(e, INVALID_GRANT) && invalidGrant != null -> invalidGrant
        isBackendError(e, X_TOKEN_REQUIRED) && xTokenRequired != null -> xTokenRequired
        e is BackendErrorException || e is ServerException ->
            serverErrorException ?: serverError ?: ServerErrorException(e.message)
        else -> fallbackException ?: UnknownPassportException(e)
    }

    /**
     * Like [map], for calls about a track: a failed backend response becomes
     * [failedResponse] when given, a server error [serverError]; [trackId] names the track in the
     * message of an unknown failure.
     */
    fun wrap(
        e: Throwable,
        trackId: String?,
        failedResponse: Throwable?,
        network: Throwable?,
        dbError: Throwable?,
        serverError: Throwable?,
    ): Throwable = when {
        e is PassportException -> e
        (e is BackendErrorException || e is ServerException) && failedResponse != null -> failedResponse
        else -> map(
            e,
            fallbackException = if (trackId != null) UnknownPassportException(IllegalStateException("track $trackId: ${e.message}", e)) else null,
            serverError = serverError,
            network = network,
            dbError = dbError,
        )
    }

    /** [map] with [defaultException] for what it does not recognise. */
    fun mapPassportException(e: Throwable, defaultException: Throwable? = null): Throwable =
        map(e, fallbackException = defaultException)

    private fun isBackendError(e: Throwable, code: String): Boolean = when (e) {
        is BackendErrorException -> e.backendError.code == code
        is ServerException -> e.errorCode == code
        else -> false
    }

    private companion object {
        const val INVALID_GRANT = "invalid_grant"
        const val X_TOKEN_REQUIRED = "x_token.required"
    }
}
