/*
 * Clears the uid in one account's legacy extra data. The account is looked up by uid among the
 * master accounts, and its extra data is rebuilt with the shown fields copied except the first,
 * set to null, and the last, set to 0L. The result is serialized, written back through the account
 * manager helper and then announced as LEGACY_EXTRA_DATA_REMOVED.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.LegacyExtraData
import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

internal object LegacyExtraDataPerformer : (LegacyPerformerContext, ApiMethod) -> Any? {
    override fun invoke(legacyPerformerContext: LegacyPerformerContext, apiMethod: ApiMethod): Any? {
        val uid = (apiMethod as ApiMethod.RemoveLegacyExtraDataUidMethod).uidArgument.value
        // If no master account has this uid, nothing is written or announced and the call still
        // returns Unit.
        legacyPerformerContext.accountsRetriever.getMasterAccountsList().findByUid(uid)?.let { masterAccount ->
            val currentExtraData = masterAccount.legacyExtraData
            // Same extra data with the uid cleared
            val legacyExtraDataBody = LegacyExtraData(
                null,
                currentExtraData.displayName,
                currentExtraData.avatarUrl,
                currentExtraData.isAvatarEmpty,
                currentExtraData.isYandexoid,
                currentExtraData.isBetaTester,
                currentExtraData.firstName,
                currentExtraData.lastName,
                0L
            ).serialize()
            val accountsUpdater = legacyPerformerContext.accountsUpdater
            accountsUpdater.accountManagerHelper.updateLegacyExtraData(masterAccount.account, legacyExtraDataBody)
            // The announcement follows the write, so it is sent only after updateLegacyExtraData
            // returns without throwing.
            accountsUpdater.accountsChangesAnnouncer.announce(AnalyticsTrackerEvent.Accounts.LEGACY_EXTRA_DATA_REMOVED)
        }
        return Unit
    }
}
