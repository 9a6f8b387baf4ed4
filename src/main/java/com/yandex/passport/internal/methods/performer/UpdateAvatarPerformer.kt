package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.UpdateAvatarUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Handle [ApiMethod.UpdateAvatarMethod] calls.
 *
 * Update an avatar of an account.
 */
internal class UpdateAvatarPerformer @Inject constructor(
    private val updateAvatarUseCase: UpdateAvatarUseCase,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Any {
        method as ApiMethod.UpdateAvatarMethod
        // The use case result is returned as blockingGet produces it, with no exception mapping
        // here.
        return blockingGet { updateAvatarUseCase.execute(method.uid) }
    }
}
