package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.report.AccountUpgradeEvent
import com.yandex.passport.internal.report.UidReportParam
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.upgrader.GetUpgradeUrlUseCase

/**
 * [UpgradeMiddleware]'s answer to a login that finished with an account: with the login upgrade on
 * ([FeatureFlags.slothLoginUpgrade]), an account to be upgraded (or any, with
 * [FeatureFlags.forceUpgrade]) is sent to its upgrade page; any other, or one whose page can't be
 * had, ends the bouncer with the login's result.
 */
internal class UpgradeHandler(
    private val middleware: UpgradeMiddleware,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (BouncerAction.Registered, BouncerStoreState) -> BouncerAction {

    override suspend fun invoke(action: BouncerAction.Registered, state: BouncerStoreState): BouncerAction {
        val flags = middleware.flagRepository
        if (!flags[FeatureFlags.slothLoginUpgrade]) return BouncerAction.FinishWithResult(action.result)
        val account = action.result.masterAccount
        val url = middleware.getUpgradeUrlUseCase
            .execute(GetUpgradeUrlUseCase.Params(account, flags[FeatureFlags.forceUpgrade]))
            .getOrNull()
        middleware.reporter.report(
            if (url != null) AccountUpgradeEvent.RelevanceCheck.Required else AccountUpgradeEvent.RelevanceCheck.NotRequired,
            UidReportParam(account.uid),
        )
        return BouncerAction.FinishWithResult(url?.let { BouncerResult.OpenUrl(it.value, null) } ?: action.result)
    }
}
