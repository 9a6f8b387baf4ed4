/*
 * Reports a MASTER_TOKEN_VALID_CHECK analytics event carrying a success flag whether the account
 * lookup returns or throws, then returns the account data or rethrows.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.account.AccountData
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext
import reporting.AnalyticsParams

/**
 * Looks up the account for the requested uid and reports whether it was found.
 */
internal object LegacyIsMasterTokenValid : (LegacyPerformerContext, ApiMethod) -> AccountData? {
    override fun invoke(context: LegacyPerformerContext, method: ApiMethod): AccountData? {
        // Callers must pass an IsMasterTokenValidMethod; any other type fails the cast.
        val uid = (method as ApiMethod.IsMasterTokenValidMethod).uid.value
        val reporter = context.eventReporter

        val accountData: AccountData?
        try {
            accountData = context.accountsRetriever.retrieveAccount(uid)?.toPassportAccount()
        } catch (t: Exception) {
            reporter.reporter.report(
                AnalyticsEvents.Account.MASTER_TOKEN_VALID_CHECK,
                AnalyticsParams.createParams(reporter).apply {
                    put("success", java.lang.Boolean.toString(false))
                }
            )
            // The exception is rethrown after reporting false, so the caller still sees the
            // failure.
            throw t
        }
        // Success reflects only whether an account was found; a null lookup reports "false".
        val success = accountData != null
        reporter.reporter.report(
            AnalyticsEvents.Account.MASTER_TOKEN_VALID_CHECK,
            AnalyticsParams.createParams(reporter).apply {
                put("success", success.toString())
            }
        )
        return accountData
    }
}
