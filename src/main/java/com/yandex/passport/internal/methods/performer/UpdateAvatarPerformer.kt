package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.methods.Method
import com.yandex.passport.internal.usecase.UpdateAvatarUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Handle [Method.UpdateAvatar] calls.
 *
 * Update an avatar of an account.
 */
internal class UpdateAvatarPerformer @Inject constructor(
    private val updateAvatarUseCase: UpdateAvatarUseCase,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: Method): Any {
        method as Method.UpdateAvatar
        // The use case result is returned as blockingGet produces it, with no exception mapping
        // here.
        return blockingGet { updateAvatarUseCase.execute(method.uid) }
    }
}
