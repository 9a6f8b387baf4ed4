package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/**
 * Answers GetAccountByName: the stored account with the method's AccountManager name as the SDK's
 * callers see it; an unknown name fails with [MasterAccountNotFoundException].
 */
class AccountByNamePerformer @Inject constructor(private val accountsRetriever: AccountProvider) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? {
        val name = (method as ApiMethod.GetAccountByNameMethod).accountName.value
        return runCatching {
            val account = name?.let { accountsRetriever.getAccount().findByName(it) } ?: throw MasterAccountNotFoundException(null)
            account.toPassportAccount()
        }
    }
}
