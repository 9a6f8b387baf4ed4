/*
 * Looks up the stored account for the uid, then inside a blocking coroutine calls
 * getCodeByUidCoroutine with the account, the credentials and the uid's environment.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.usecase.GetCodeByUidUseCase
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Handles [ApiMethod.GetCodeByUidMethod]: an authorization code for the stored account of the uid,
 * got with its master token (see getCodeByUidCoroutine for the client credentials sent).
 */
internal class GetCodeByUidPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    val getCodeByUidUseCase: GetCodeByUidUseCase,
    val clientCredentialsProvider: Properties,
    private val exceptionMapper: ExceptionMapper,
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Any? {
        method as ApiMethod.GetCodeByUidMethod
        val uid = method.params.uid
        // Any exception thrown in the block, the not-found one included, passes through
        // exceptionMapper.map before it reaches the caller.
        return CoroutineUtils.runBlockingResult {
            // The account must be a PassportAccount; a stored account of any other type fails just
            // like a missing one.
            val account = accountsRetriever.getAccount().findByUid(uid) as? PassportAccount
                ?: throw MasterAccountNotFoundException(uid)
            getCodeByUidCoroutine(method, account, method.params.credentials, uid.environment)
        }.recoverCatching { throw exceptionMapper.map(it) }
    }
}
