package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/**
 * Answers GetAccountByUid: the stored account with the method's uid as the SDK's callers see it;
 * an unknown uid fails with [MasterAccountNotFoundException].
 */
class AccountByUidPerformer @Inject constructor(private val accountsRetriever: AccountProvider) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? {
        val uid = (method as ApiMethod.GetAccountByUidMethod).uid.value
        return runCatching {
            val account = accountsRetriever.getAccount().findByUid(uid) ?: throw MasterAccountNotFoundException(uid)
            account.toPassportAccount()
        }
    }
}
