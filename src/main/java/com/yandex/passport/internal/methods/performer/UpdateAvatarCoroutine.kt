/*
 * Uploads a new avatar for the uid from the URI in the method and returns Unit or a mapped
 * failure.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.methods.ApiMethod.UpdateAvatarMethod
import com.yandex.passport.internal.usecase.UpdateAvatarUseCase

/**
 * загрузка аватарки
 */
internal suspend fun updateAvatar(performer: UpdateAvatarPerformer, method: UpdateAvatarMethod): Result<Unit> {
    val uid = method.params.uid
    val imagePath = Url.fromUri(method.uri)
    val result = performer.updateAvatarUseCase(UpdateAvatarUseCase.Params(uid, imagePath))
    // map {} discards the success value; the mapper also gets a ServerErrorException built from
    // the message, which reads "null" when the message is null.
    return result.map { }.recoverCatching { e -> throw performer.exceptionMapper.map(e, serverError = ServerErrorException(e.message.toString())) }
}
