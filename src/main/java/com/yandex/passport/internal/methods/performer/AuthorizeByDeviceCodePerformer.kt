/*
 * Authorizes by a device code. The code and environment from AuthorizeByDeviceCodeMethod go to the
 * use case inside CoroutineUtils.blockingGet, and a success becomes a passport account. A failure
 * is rethrown through the exception mapper as a public API exception.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.api.exception.NetworkErrorException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.authorize.AuthorizeByDeviceCodeUseCase
import errors.ExceptionMapper

internal class AuthorizeByDeviceCodePerformer @javax.inject.Inject constructor(
    private val authorizeByDeviceCodeUseCase: AuthorizeByDeviceCodeUseCase,
    private val errors: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(apiMethod: ApiMethod): Any? {
        // PerformerLambda routes AuthorizeByDeviceCodeMethod here; any other method type makes
        // this cast throw ClassCastException.
        val method = apiMethod as ApiMethod.AuthorizeByDeviceCodeMethod
        return CoroutineUtils.blockingGet {
            // A null device code makes checkNotNull throw IllegalStateException before execute
            // runs, so recoverCatching and the mapper never see that error.
            authorizeByDeviceCodeUseCase.execute(
                AuthorizeByDeviceCodeUseCase.Params(
                    environment = method.environmentArgument.value,
                    deviceCode = checkNotNull(method.deviceCodeArgument.value),
                )
            ).map { it.toPassportAccount() }
                .recoverCatching { e ->
                    val otherError = if (e.message != "authorization_pending") {
                        // Only the exact message "authorization_pending" becomes an
                        // InternalErrorException; any other message, e.g. "expired_token", is
                        // carried into a ServerErrorException for the xTokenRequired case.
                        ServerErrorException(e.message ?: "")
                    } else {
                        InternalErrorException("authorization_pending")
                    }
                    throw errors.map(
                        e,
                        invalidGrant = ServerErrorException("invalid_token"),
                        network = NetworkErrorException(e),
                        xTokenRequired = otherError,
                    )
                }
        }
    }
}
