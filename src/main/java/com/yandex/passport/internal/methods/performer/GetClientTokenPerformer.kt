/*
 * Fetches a client token for the call's uid and credentials by blocking on the use case, returning
 * a Result with mapped failures.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.ClientTokenException
import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.GetClientTokenUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Handle [ApiMethod.GetTokenMethod] calls.
 *
 * Acquires the client token using provided credentials.
 */
internal class GetClientTokenPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val getClientTokenUseCase: GetClientTokenUseCase,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        // The cast sits outside runCatching, so a wrong method type throws instead of becoming a
        // failed Result.
        method as ApiMethod.GetTokenMethod
        return runCatching {
            val uid = method.uid
            val clientCredentials = method.clientCredentials
            // A failed use-case Result is rethrown via the mapper, with ClientTokenException as
            // fallback; the outer runCatching turns it back into a failure.
            blockingGet {
                getClientTokenUseCase.execute(GetClientTokenUseCase.Params(uid, clientCredentials))
            }.getOrElse { e ->
                throw exceptionMapper.map(e, fallbackException = ClientTokenException())
            }
        }
    }
}
