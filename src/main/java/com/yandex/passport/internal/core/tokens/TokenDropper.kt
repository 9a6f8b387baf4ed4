/*
 * Removes a stored client token for one account and then queues push re-registration and reports
 * an analytics event. The single public method first deletes rows from the legacy "token" table,
 * keyed by account name, and then deletes from the current client token store, keyed by uid. The
 * legacy step runs only when the legacy database still has that table.
 */
package com.yandex.passport.internal.core.tokens

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.database.LegacyDatabaseHelper
import com.yandex.passport.internal.push.PushSubscriptionScheduler
import com.yandex.passport.legacy.LegacyLogger
import common.AnalyticsParams

class TokenDropper(
    val databaseHelper: DatabaseHelper,
    val legacyDatabaseHelper: LegacyDatabaseHelper,
    val eventReporter: EventReporter,
    val pushSubscriptionScheduler: PushSubscriptionScheduler,
    val accountsRetriever: AccountProvider
) {
    /**
     * Built once per dropper from the same scheduler that dropClientToken uses to queue
     * registration.
     */
    val accountReporter = PushRegistrationReporter(pushSubscriptionScheduler)

    fun dropClientToken(
        account: MasterAccount
    ) {
        val uid = account.uid
        // The two stores are keyed differently, by name here and by uid on the next line, so both
        // deletions are needed to clear the token from each store.
        dropClientTokenByAccountName(account)
        databaseHelper.clientTokens.delete(uid)
        pushSubscriptionScheduler.enqueueRegistration(account)
        // The event carries only the uid, written as its numeric value in string form.
        val params = AnalyticsParams.create(eventReporter)
        params["uid"] = uid.value.toString()
        eventReporter.analyticsTracker.trackEvent(AnalyticsTrackerEvent.DropTokenEvent.CLIENT_TOKEN_DROPPED, params)
    }

    private fun dropClientTokenByAccountName(account: MasterAccount) {
        val accountName = account.account.name
        LegacyLogger.log("dropClientTokenByAccountName: accountName=" + accountName)
        // When the legacy table is absent, this step does nothing and only the current store is
        // cleared.
        if (legacyDatabaseHelper.hasTokenTable()) {
            val rows = legacyDatabaseHelper.writableDatabase
                .delete("token", "login = ?", arrayOf(accountName))
            // rows is the number of deleted rows, so 0 means no legacy entry matched this login.
            LegacyLogger.log("dropClientTokenByAccountName: rows=$rows")
        }
    }
}
