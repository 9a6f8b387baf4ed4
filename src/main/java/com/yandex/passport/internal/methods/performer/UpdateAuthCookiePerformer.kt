/*
 * Refreshes stored auth cookies: finds the account by uid, exchanges its master token for cookies
 * through the backend request, and replaces the stored cookie entry for that uid. All steps share
 * one catching block, so any failure returns as a mapped failed Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.database.auth_cookie.AuthCookieDaoWrapper
import com.yandex.passport.internal.database.auth_cookie.AuthCookieEntity
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.ApiMethod.UpdateAuthCookieMethod
import com.yandex.passport.internal.network.backend.requests.GetCookieByTokenRequest
import errors.ExceptionMapper
import javax.inject.Inject

internal class UpdateAuthCookiePerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val getCookieByTokenRequest: GetCookieByTokenRequest,
    private val authCookieDaoWrapper: AuthCookieDaoWrapper,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Unit> {
        method as UpdateAuthCookieMethod

        val result = CoroutineUtils.runSuspendCatching {
            // A missing account is thrown inside the block, so it becomes a failed Result with the
            // mapped exception rather than escaping the method.
            val account = accountsRetriever.getAccount().get(method.params.uid) ?: throw MasterAccountNotFoundException(method.params.uid)

            // The environment is read from the uid, not passed separately in the params.
            val params = GetCookieByTokenRequest.Params(
                environment = method.params.uid.environment,
                masterToken = account.masterToken.value,
                // The stored account keeps no backend location; 0 is the default one.
                locationId = 0L
            )

            // getOrThrow turns a failed request into a thrown exception, so nothing is stored when
            // the request fails.
            val cookies = getCookieByTokenRequest.execute(params).getOrThrow()

            authCookieDaoWrapper.replace(AuthCookieEntity(method.params.uid, cookies.cookies))
        }

        return result.recoverCatching { throw exceptionMapper.map(it) }
    }
}
