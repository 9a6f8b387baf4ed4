package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import mvi.Actor

internal class CurrentAccountMiddleware(
    private val currentAccountManager: CurrentAccountManager
) : Actor<BouncerAction, BouncerState> {

    override fun create(actions: Flow<BouncerAction>, state: StateFlow<BouncerState>): Flow<BouncerAction> = R4.I.B(
        flow<BouncerAction.RouteToCurrentAccount> { actions.collect(RouteActionFilter(this)) },
        state
    ) { route: BouncerAction.RouteToCurrentAccount, _: BouncerState ->
        val currentAccount = currentAccountManager.currentAccount
        // Branch order matters. For example, forceReAuth true with no account falls through to
        // NoSaved. Without forceReAuth, an existing account gives Saved.
        when {
            route.forceReAuth && currentAccount != null -> {
                // The last argument is always true in this branch.
                AccountFlowAction(MasterAccounts(listOf(currentAccount), currentAccount), true, route.forceReAuth)
            }
            currentAccount == null -> {
                NoSaved
            }
            else -> {
                Saved(currentAccount)
            }
        }
    }
}
