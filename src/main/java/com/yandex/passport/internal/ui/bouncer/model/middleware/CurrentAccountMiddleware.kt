/*
 * Turns each RouteToCurrentAccount action into the next screen action for the current account.
 * RouteActionFilter narrows the actions and actWithState pairs each one with the store state. When
 * the state carries a forced uid, it first goes through SetCurrentAccountUseCase, and only then is
 * the current account read from CurrentAccountManager. The result is an AccountFlowAction, NoSaved
 * or Saved.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.ui.bouncer.model.AccountFlowAction
import com.yandex.passport.internal.ui.bouncer.model.MasterAccounts
import com.yandex.passport.internal.ui.bouncer.model.NoSaved
import com.yandex.passport.internal.ui.bouncer.model.Saved
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.usecase.SetCurrentAccountUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import mvi.Actor
import mvi.actWithState

internal class CurrentAccountMiddleware(
    private val setCurrentAccountUseCase: SetCurrentAccountUseCase,
    private val currentAccountManager: CurrentAccountManager
) : Actor<BouncerAction, BouncerStoreState> {

    /**
     * If setting the forced account fails, the lambda returns Action.Failed carrying the thrown
     * error and skips the routing below. A null bouncerParameters, properties or forcedUid skips
     * the forced-account step entirely.
     */
    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> = actWithState(
        flow<BouncerAction.RouteToCurrentAccount> { actions.collect(RouteActionFilter(this)) },
        state
    ) { route: BouncerAction.RouteToCurrentAccount, current: BouncerStoreState ->
        // A passed check of the request's forced account (RouteActor checks it) makes it the current one.
        current.bouncerParameters?.properties?.forcedUid?.let { uid ->
            setCurrentAccountUseCase(uid).onFailure { return@actWithState Action.Failed(BouncerError.Thrown(it)) }
        }
        // Read after the forced-uid step, so the routing sees that step's outcome.
        val currentAccount = currentAccountManager.currentAccount
        // Branch order matters: forceReAuth with no current account falls through to NoSaved.
        // Example: forceReAuth false with account A gives Saved(A); forceReAuth true with A gives
        // an AccountFlowAction whose list and selection are both A.
        when {
            route.forceReAuth && currentAccount != null -> {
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
