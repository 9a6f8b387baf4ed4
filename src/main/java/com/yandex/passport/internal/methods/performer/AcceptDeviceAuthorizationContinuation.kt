/*
 * Accepts device authorization for the method's uid, user code and client id, returning the
 * performer's Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.internal.methods.ApiMethod

internal suspend fun acceptDeviceAuthorizationContinuation(performer: AcceptDeviceAuthorizationPerformer, method: ApiMethod.AcceptDeviceAuthorizationMethod): Result<*> {
    // A failure stays a failure, but recoverCatching swaps in the exception the mapper returns.
    return performer.acceptDeviceAuthorization(method.uid, method.userCode, method.clientId).recoverCatching { throwable ->
        throw performer.exceptionMapper.map(
            throwable,
            serverErrorException = ServerErrorException(throwable.message.orEmpty(), 0)
        )
    }
}
