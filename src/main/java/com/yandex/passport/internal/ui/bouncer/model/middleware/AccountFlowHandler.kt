package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.AccountFlowAction
import com.yandex.passport.internal.ui.bouncer.model.Saved
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish

/**
 * [AccountFlowMiddleware]'s answer to what was found for the current account: a usable one ends
 * the bouncer with it; none starts over from the accounts; one to log in with again opens the
 * login screens for it.
 */
internal class AccountFlowHandler(
    private val middleware: AccountFlowMiddleware,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (BouncerAction, BouncerStoreState) -> BouncerAction {

    override suspend fun invoke(action: BouncerAction, state: BouncerStoreState): BouncerAction = when (action) {
        is Saved -> BouncerAction.FinishWithResult(BouncerResult.Success(action.account, null, false, false, null))
        is AccountFlowAction -> {
            val properties = state.loginProperties ?: state.bouncerParameters!!.properties
            BouncerWish.StartLogin(
                properties,
                action.accounts.accounts,
                action.accounts.current,
                action.accounts.current,
                true,
                action.isRelogin,
                false,
            )
        }
        else -> BouncerAction.LoadAccounts(state.loginProperties)
    }
}
