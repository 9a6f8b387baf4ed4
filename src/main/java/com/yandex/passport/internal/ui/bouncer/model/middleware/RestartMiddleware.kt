/*
 * Maps every RestartAction to a new LoadAccounts action, so a restart begins account loading
 * again.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import mvi.actWithState
import kotlinx.coroutines.flow.flow
import mvi.Actor

internal class RestartMiddleware : Actor<BouncerAction, BouncerStoreState> {

    /**
     * The restart action's own content is ignored. loginProperties are read from the store state
     * at the moment the restart is handled, so the reload uses whatever login properties the state
     * holds then.
     */
    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> =
        actWithState(
            flow<BouncerAction.RestartAction> { actions.collect(RestartActionFilter(this)) },
            state
        ) { _: BouncerAction.RestartAction, currentState: BouncerStoreState ->
            BouncerAction.LoadAccounts(currentState.loginProperties)
        }
}
