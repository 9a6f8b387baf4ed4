/*
 * Answers an account upgrade status request in one of three modes: two ask the status use case,
 * and one reads the cached status of the local account. Every outcome, success or failure, is
 * reported as a completed status event, and a relevance check also reports whether an upgrade is
 * required. The Result from the chosen branch is returned unchanged.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.PassportMode
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.report.AccountUpgradeEvent
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.ResultReportParam
import com.yandex.passport.internal.report.UidReportParam
import com.yandex.passport.internal.report.reporters.FeatureGateReporter
import com.yandex.passport.internal.report.reporters.ResultStatusMapper
import com.yandex.passport.internal.upgrader.AccountUpgradeStatusUseCase
import com.yandex.passport.internal.upgrader.UpgradeMode
import com.yandex.passport.internal.upgrader.UpgradeResult
import logging.LogLevel
import logging.Logger
import reporting.ReportUtils
import results.Results
import status.UpgradeStatusUtils

internal class GetUpgradeStatusPerformer(
    private val accountsRetriever: AccountProvider,
    private val getUpgradeStatusUseCase: AccountUpgradeStatusUseCase,
    private val reporter: FeatureGateReporter,
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Any> {
        val upgradeStatusMethod = method as ApiMethod.GetAccountUpgradeStatusMethod
        val mode = upgradeStatusMethod.mode.value
        val uid = upgradeStatusMethod.uid.value

        // The when has no else branch, so each mode value needs its own branch here.
        val statusResult = when (mode) {
            UpgradeResult.RELEVANCE_CHECK ->
                CoroutineUtils.runBlockingResult {
                    // A relevance check asks the use case in RELEVANCE mode; a relevance sync,
                    // below, uses REQUEST mode.
                    getUpgradeStatusUseCase.execute(AccountUpgradeStatusUseCase.Params(uid, UpgradeMode.RELEVANCE))
                }
            UpgradeResult.RELEVANCE_SYNC ->
                CoroutineUtils.runBlockingResult {
                    getUpgradeStatusUseCase.execute(AccountUpgradeStatusUseCase.Params(uid, UpgradeMode.REQUEST))
                }
            UpgradeResult.STATUS_CHECK -> {
                // The enabled check keeps the message string from being built when logging is off.
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "getCached for Uid=$uid")
                }
                // A missing account and an absent cached status both yield NOT_NEEDED; an
                // exception from assertAccounts is not wrapped in the Result and propagates to the
                // caller.
                Results.success(
                    accountsRetriever.assertAccounts()
                        .getAccount(uid)
                        ?.upgradeStatus
                        ?: PassportMode.NOT_NEEDED
                )
            }
        }

        // This report is sent for every mode and comes before the relevance-specific event.
        reporter.report(
            AccountUpgradeEvent.GetStatus.Completed,
            UidReportParam(uid),
            ChallengeReportParam(mode),
            ResultReportParam(ResultStatusMapper, statusResult),
        )

        if (mode == UpgradeResult.RELEVANCE_CHECK) {
            // A failed status request is reported as "not required".
            val mustUpgrade = when {
                // getOrThrow cannot throw here because isSuccess was checked first.
                statusResult.isSuccess -> UpgradeStatusUtils.isUpgradeRequired(statusResult.getOrThrow())
                else -> false
            }
            ReportUtils.report(
                reporter.eventReporter,
                if (mustUpgrade) AccountUpgradeEvent.RelevanceCheck.Required else AccountUpgradeEvent.RelevanceCheck.NotRequired,
                UidReportParam(uid),
            )
        }

        return statusResult
    }
}
