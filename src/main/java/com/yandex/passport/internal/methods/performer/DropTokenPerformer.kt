/*
 * Drops a client token for an account record by deleting it from the legacy store and from the
 * tokens table, reporting the account whose stored token matched, and always sending a drop event.
 * performMethod runs the work in a suspend-catching runner, so failures come back as a caught
 * result rather than being thrown. The cast to the drop-token method happens before the runner
 * starts.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.tokens.TokenDropper
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent
import com.yandex.passport.internal.database.tables.TokensTable
import logging.LogLevel
import logging.Logger
import reporting.createParams

internal class DropTokenPerformer(
    private val clientTokenDroppingInteractor: TokenDropper
): MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.DropTokenMethod
        return CoroutineUtils.runSuspendCatching {
            dropClientToken(request.clientRecord.value)
        }
    }

    /**
     * Order: remove the token from the legacy store, look up the owning account, delete matching
     * rows in tokens, then send the drop event.
     */
    private suspend fun dropClientToken(clientRecord: AccountRecord) {
        val tokenValue = clientRecord.clientToken
        // The legacy removal runs before the lookup, so it has already happened even if a later
        // database step throws.
        clientTokenDroppingInteractor.legacyDatabaseHelper.dropClientToken(tokenValue)
        val handles = clientTokenDroppingInteractor.databaseHelper.handles
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "dropClientToken: tokenValue.length=${tokenValue.length}")
        }
        // Find the account whose stored client token is the dropped one
        var matchedAccount: MasterAccount? = null
        // This is a linear scan with one query per account, stopping at the first uid whose stored
        // client_token equals the dropped value; a uid with no row yields null and is skipped.
        for (account in clientTokenDroppingInteractor.accountsRetriever.retrieve().accounts()) {
            val uid = account.uid()
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.DEBUG, null, "getClientToken: uid=$uid")
            }
            val query = handles.readableDatabase()
                .query(
                "tokens", TokensTable.columns, "uid = ?",
                arrayOf(uid.toSerializedString()), null, null, null
            )
            // The use block closes the cursor, and only the first row for the uid is read.
            val token: String? = query.use { cursor ->
                if (cursor.moveToNext()) {
                    cursor.getString(cursor.getColumnIndexOrThrow("client_token"))
                } else {
                    if (Logger.controller.isEnabled()) {
                        Logger.log(LogLevel.DEBUG, null, "getClientToken: no token for uid $uid")
                    }
                    null
                }
            }
            if (token == tokenValue) {
                matchedAccount = account
                break
            }
        }
        // Deletes every row with this client token regardless of uid, even when no account
        // matched; the result is the number of rows removed, for example 0 if none.
        val result = handles.writableDatabase().delete(
            "tokens", "client_token = ?",
            arrayOf(tokenValue)
        )
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "dropClientToken(tokenValue): rows=$result")
        }
        // The account report is sent only when the scan found a match.
        matchedAccount?.let {
            clientTokenDroppingInteractor.accountReporter.report(it)
        }
        // The drop event is sent unconditionally, even when no rows were deleted.
        val eventReporter = clientTokenDroppingInteractor.eventReporter
        val params = eventReporter.createParams()
        eventReporter.reporter.report(AnalyticsTrackerEvent.DropTokenEvent.CLIENT_TOKEN_DROPPED, params)
    }
}
