/*
 * Performs the corrupt-master-token API method by casting the request and then, inside a
 * suspend-catching runner, looking up the account by uid and running the accounts updater for that
 * uid.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.methods.ApiMethod

internal class AccountsSyncPerformer @javax.inject.Inject constructor(
    private val accountsRetriever: AccountProvider,
    private val accountsUpdater: AccountsUpdater
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.CorruptMasterTokenMethod
        // The cast above sits outside the runner, so a wrong method type throws directly; if the
        // lookup throws, the update is skipped and the failure is caught by the runner.
        return CoroutineUtils.runSuspendCatching {
            accountsRetriever.getAccount(request.uid.value)
            accountsUpdater.update(request.uid.value)
        }
    }
}
