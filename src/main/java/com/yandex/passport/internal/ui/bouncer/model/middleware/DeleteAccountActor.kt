package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import mvi.Actor
import mvi.actWithState

/**
 * After a deletion the accounts are loaded again for the same request (the list shows those left);
 * a failed deletion shows the error.
 */
internal class DeleteAccountActor : Actor<BouncerAction, BouncerStoreState> {

    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> =
        actWithState(actions.filterIsInstance<BouncerAction.DeleteAccountFinished>(), state) { finished, current ->
            when (val result = finished.result) {
                Result.Success -> BouncerAction.LoadAccounts(current.loginProperties)
                is Result.Failure -> Action.Failed(BouncerError.Thrown(result.throwable))
            }
        }
}
