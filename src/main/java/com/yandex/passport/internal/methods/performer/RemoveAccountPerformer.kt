/*
 * Removes the account with the request's uid through the legacy context's remover.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

internal object RemoveAccountPerformer : (LegacyPerformerContext, ApiMethod) -> Unit {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod) {
        val uid = (method as ApiMethod.RemoveAccountMethod).uid.value
        val account = legacyPerformer.accountsRetriever.getAccount().get(uid)
        // An unknown uid is ignored: nothing is removed and no error is raised.
        account?.let { legacyPerformer.accountAuthRemover.removeAccount(it) }
    }
}
