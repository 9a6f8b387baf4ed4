package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.provider.AccountAuthRemover
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/** Answers RemoveAllAccounts: each stored account is removed from the device, as RemoveAccount removes one. */
class RemoveAllAccountsPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val accountAuthRemover: AccountAuthRemover,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? =
        runCatching { accountsRetriever.getAccount().accounts.forEach { accountAuthRemover.removeAccount(it) } }
}
