package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountSynchronizer
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/**
 * Answers PerformSync, the SDK's account sync: each stored account is refreshed from the backend
 * by [AccountSynchronizer] (those refreshed within its period are left alone). One account's
 * failed fetch fails the call.
 */
internal class SyncPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val accountSynchronizer: AccountSynchronizer,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any? = runCatching {
        accountsRetriever.getAccount().accounts().forEach { accountSynchronizer.synchronize(it.account, false) }
    }
}
