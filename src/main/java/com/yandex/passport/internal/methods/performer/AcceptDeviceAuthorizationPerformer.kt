/*
 * Confirms another device's user code with a stored account's master token by sending a commit
 * request; performMethod blocks on acceptDeviceAuthorizationContinuation.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.backend.requests.DeviceAuthorizationCommitRequest
import errors.ExceptionMapper
import java.util.Locale
import javax.inject.Inject

/**
 * Handles [ApiMethod.AcceptDeviceAuthorizationMethod]: a stored account confirms, with its master
 * token, the user code another device shows for the client [clientId]; that device's device code
 * then signs in (AuthorizeByDeviceCode).
 */
internal class AcceptDeviceAuthorizationPerformer @Inject constructor(
    private val accountProvider: AccountProvider,
    private val commitRequest: DeviceAuthorizationCommitRequest,
    val exceptionMapper: ExceptionMapper,
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Any? =
        blockingGet { acceptDeviceAuthorizationContinuation(this@AcceptDeviceAuthorizationPerformer, method as ApiMethod.AcceptDeviceAuthorizationMethod) }

    /**
     * runCatching turns a missing account, a null userCode or clientId (checkNotNull throws
     * IllegalStateException) and a failed request into a failed Result.
     */
    suspend fun acceptDeviceAuthorization(uid: Uid, userCode: String?, clientId: String?): Result<Unit> = runCatching {
        val account = accountProvider.getAccount().findByUid(uid) ?: throw MasterAccountNotFoundException(uid)
        // The language sent is the default locale's language code, for example "en" under an
        // English locale; getOrThrow rethrows the request's failure into runCatching.
        commitRequest.execute(
            DeviceAuthorizationCommitRequest.Params(
                uid.environment, 0L, account.masterToken.value, checkNotNull(userCode), checkNotNull(clientId), Locale.getDefault().language,
            )
        ).getOrThrow()
    }
}
