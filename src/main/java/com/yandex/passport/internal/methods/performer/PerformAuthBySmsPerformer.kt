package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.methods.ApiMethod
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Answers PerformAuthBySms: the login of the track whose SMS code confirmed the account's phone,
 * the account stored on the device.
 */
internal class PerformAuthBySmsPerformer @Inject constructor(
    private val domikLoginHelper: DomikLoginHelper,
    private val errorMapper: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.PerformAuthBySmsMethod
        return runCatching {
            domikLoginHelper.authorizeByTrackId(request.environment.value, request.trackId.value).masterAccount.toPassportAccount()
        }.recoverCatching { e -> throw errorMapper.map(e, InternalErrorException(e)) }
    }
}
