/*
 * Signs in with an authorization code carried by an AuthorizeByCode method, blocking on the use
 * case until it finishes, and answers with the stored account as the SDK's callers see it, or with
 * a failure the mapper chose.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCodeUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Answers AuthorizeByCode: the account of an authorization code issued to the SDK's own client,
 * signed in and stored on the device.
 */
internal class AuthorizeByCodePerformer @Inject constructor(
    private val authorizeByCodeUseCase: AuthorizeByCodeUseCase,
    private val errorMapper: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.AuthorizeByCodeMethod
        // A missing code makes checkNotNull throw IllegalStateException here, before anything
        // runs, so the caller gets a thrown exception rather than a failed Result.
        val code = ChildCode(0, request.environment.value, checkNotNull(request.code.value))
        return CoroutineUtils.runSuspend {
            // The use case gets empty credentials and an unknown analytics source. recoverCatching
            // turns each thrown error into a failed Result holding what the mapper returns, given
            // the cause and an InternalErrorException wrapping it.
            authorizeByCodeUseCase.execute(
                AuthorizeByCodeUseCase.Params(code, null, Credentials.EmptyCredentials, AnalyticsFromValue.UNKNOWN, 0)
            ).map { it.toPassportAccount() }.recoverCatching { e ->
                throw errorMapper.map(e, InternalErrorException(e))
            }
        }
    }
}
