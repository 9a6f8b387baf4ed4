/*
 * Produces the account-flow actions of the bouncer store: it wraps the incoming actions in
 * ActionFilterFlow and hands them, with the current store state, to actWithState, which runs
 * AccountFlowHandler.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import mvi.actWithState
import mvi.Actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal class AccountFlowMiddleware(
    val flagRepository: FlagRepository,
    val urlDispatcher: UrlProvider,
    val currentAccountManager: CurrentAccountManager
) : Actor<BouncerAction, BouncerStoreState> {

    /**
     * AccountFlowHandler receives this middleware itself, so the three constructor properties are
     * reachable from it.
     */
    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> =
        actWithState(ActionFilterFlow(actions, 1), state, AccountFlowHandler(this, null))
}
