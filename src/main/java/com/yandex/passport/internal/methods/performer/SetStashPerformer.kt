/*
 * Writes one stash value to every known account among the request's uids: unknown uids are logged
 * and skipped, the request key is matched to a StashKey, and the value is stored for the collected
 * accounts in a single call.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.asKey
import com.yandex.passport.internal.provider.LegacyPerformerContext
import com.yandex.passport.internal.stash.StashKey
import com.yandex.passport.legacy.LegacyLogger

internal object SetStashPerformer : (LegacyPerformerContext, ApiMethod) -> Unit {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod) {
        val stashValuesMethod = method as ApiMethod.StashValueBatchMethod
        val uids = stashValuesMethod.uids.value
        val keyValue = stashValuesMethod.key.asKey()
        val value = stashValuesMethod.value.value
        val accounts = ArrayList<MasterAccount>()
        for (uid in uids) {
            val account = legacyPerformer.accountsRetriever.getAccount().get(uid)
            if (account == null) {
                LegacyLogger.log("Account with uid $uid not found")
                continue
            }
            accounts.add(account)
        }
        // If no StashKey has this key, nothing is stored and no error is raised; if no accounts
        // were found, the call still runs with an empty list.
        StashKey.values().firstOrNull { it.key == keyValue.value }?.let { stashKey ->
            legacyPerformer.stash.setStashValue(accounts, stashKey, value)
        }
    }
}
