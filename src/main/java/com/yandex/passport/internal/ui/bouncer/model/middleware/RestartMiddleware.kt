package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import mvi.Actor

internal class RestartMiddleware : Actor<BouncerAction, BouncerState> {

    /**
     * Every restart becomes LoadAccounts built from the current state's login properties, so a
     * restart reloads accounts from scratch.
     */
    override fun create(actions: Flow<BouncerAction>, state: StateFlow<BouncerState>): Flow<BouncerAction> =
        R4.I.B(
            flow<BouncerAction.RestartAction> { actions.collect(RestartActionFilter(this)) },
            state
        ) { _: BouncerAction.RestartAction, currentState: BouncerState ->
            BouncerAction.LoadAccounts(currentState.loginProperties)
        }
}
