/*
 * Performs add-account calls by running addAccountContinuation synchronously through blockingGet;
 * the use case and mapper are non-private so that top-level function can reach them.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.AuthorizeByMasterTokenUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Handle [ApiMethod.AddAccountMethod] calls.
 *
 * Add account using provided master token.
 */
internal class AddAccountPerformer @Inject constructor(
    val authorizeByMasterTokenUseCase: AuthorizeByMasterTokenUseCase,
    val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Any? {
        // Any other method type fails this cast with ClassCastException.
        method as ApiMethod.AddAccountMethod
        return blockingGet { addAccountContinuation(this@AddAccountPerformer, method) }
    }
}
