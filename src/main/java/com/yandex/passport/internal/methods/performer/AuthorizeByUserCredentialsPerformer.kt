/*
 * Authorizes with user credentials through the login controller, converts a success to the public
 * account type, and routes any failure through the exception mapper before returning the Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.api.exception.InternalErrorException
import com.yandex.passport.internal.account.LoginController
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject
import errors.ExceptionMapper

internal class AuthorizeByUserCredentialsPerformer @Inject constructor(
    private val loginController: LoginController,
    private val errorMapper: ExceptionMapper
): MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.AuthorizeByUserCredentialsMethod
        return CoroutineUtils.runSuspend {
            // recoverCatching captures the mapped exception thrown inside it, so the returned
            // Result stays failed but carries the mapper's exception; the mapper also receives an
            // InternalErrorException wrapping the original.
            loginController.authorizeByUserCredentials(
                request.credentials.value,
                AnalyticsFromValue.AUTHORIZE_BY_USER_CREDENTIALS
            ).map { it.toPassportAccount() }.recoverCatching { e ->
                throw errorMapper.map(e, InternalErrorException(e))
            }
        }
    }
}
