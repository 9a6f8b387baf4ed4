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
    val updateAvatarUseCase: UpdateAvatarUseCase,
    val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Any {
        method as ApiMethod.UpdateAvatarMethod
        // updateAvatar maps the use case failure to the public exception; its Result is returned
        // as blockingGet produces it.
        return blockingGet { updateAvatar(this@UpdateAvatarPerformer, method) }
    }
}
