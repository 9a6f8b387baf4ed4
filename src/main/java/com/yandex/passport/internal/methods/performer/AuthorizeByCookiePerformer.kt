/*
 * Signs in with the web session cookie an AuthorizeByCookie method carries, blocking on the cookie
 * use case, and answers with the stored account as callers see it or a mapped failure.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/** Answers AuthorizeByCookie: the account of the web session cookie, signed in and stored on the device. */
internal class AuthorizeByCookiePerformer @Inject constructor(
    private val authByCookieUseCase: AuthByCookieUseCase,
    private val errorMapper: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val cookie = (method as ApiMethod.AuthorizeByCookieMethod).cookie.value
        return CoroutineUtils.runSuspend {
            // Reported under AUTH_BY_COOKIE with location id 0. Each failure becomes whatever the
            // mapper returns for it, given an InternalErrorException wrapping the cause.
            authByCookieUseCase.execute(
                AuthByCookieUseCase.Params(cookie, AnalyticsFromValue.AUTH_BY_COOKIE, null, locationId = 0L)
            ).map { it.toPassportAccount() }.recoverCatching { e ->
                throw errorMapper.map(e, InternalErrorException(e))
            }
        }
    }
}
