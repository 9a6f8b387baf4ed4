/*
 * Authorizes by a track id. The id from AuthorizeByTrackIdMethod goes to the forward-track use
 * case inside CoroutineUtils.blockingGet, and a success becomes a passport account. A failure is
 * rethrown through the mapper, which here is given only dbError and network exceptions.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.NetworkErrorException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.authorize.AuthorizeByForwardTrackUseCase
import errors.ExceptionMapper
import javax.inject.Inject

internal class AuthorizeByForwardTrackPerformer @Inject constructor(
    private val authorizeByForwardTrackUseCase: AuthorizeByForwardTrackUseCase,
    private val errors: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(apiMethod: ApiMethod): Any? {
        // PerformerLambda routes AuthorizeByTrackIdMethod here; any other method type makes this
        // cast throw ClassCastException.
        val method = apiMethod as ApiMethod.AuthorizeByTrackIdMethod
        return CoroutineUtils.blockingGet {
            authorizeByForwardTrackUseCase.execute(
                AuthorizeByForwardTrackUseCase.Params(
                    trackId = method.trackIdArgument.value
                )
            ).map { it.toPassportAccount() }
                .recoverCatching { e ->
                    throw errors.map(
                        e,
                        dbError = ServerErrorException(e.message ?: ""),
                        network = NetworkErrorException(e),
                    )
                }
        }
    }
}
