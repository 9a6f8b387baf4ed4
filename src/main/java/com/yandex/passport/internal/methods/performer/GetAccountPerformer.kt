/*
 * Looks up a locally stored master account by uid for a GetLocationIdMethod call and returns it as
 * a Result, failing with MasterAccountNotFoundException when no account has that uid.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.methods.ApiMethod.GetLocationIdMethod

internal class GetAccountPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Result<*> {
        method as ApiMethod.GetLocationIdMethod
        val uid = method.uidArgument.value
        // runCatching inside the blocking call captures the not-found exception as a failure, and
        // no ExceptionMapper is applied here, unlike CheckLinkagePerformer.
        return CoroutineUtils.runBlocking { runCatching { accountLookup(uid) } }
    }

    private suspend fun accountLookup(uid: Uid): MasterAccount {
        return accountsRetriever.getAccount()
            .findByUid(uid) ?: throw MasterAccountNotFoundException(uid)
    }
}
