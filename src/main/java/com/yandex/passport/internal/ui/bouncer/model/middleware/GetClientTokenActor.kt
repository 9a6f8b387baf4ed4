/*
 * Ends the bouncer once a picked account has become current. The account carried by
 * Action.SetCurrentAccountDone gets a client token requested by its uid. Success finishes with a
 * Success result for that account, and failure turns into Action.Failed with the thrown error.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.usecase.GetClientTokenUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import mvi.Actor
import mvi.actWithState

/**
 * Once the picked account is current, its client token for this application is taken; the
 * bouncer then ends with the account. Without a token the error shows.
 */
internal class GetClientTokenActor(
    private val getClientTokenUseCase: GetClientTokenUseCase,
) : Actor<BouncerAction, BouncerStoreState> {

    /**
     * Only SetCurrentAccountDone actions are handled here; the store state passed along with each
     * one is ignored by the lambda.
     */
    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> =
        actWithState(actions.filterIsInstance<Action.SetCurrentAccountDone>(), state) { done, _ ->
            val account = done.currentAccount.account
            // The token value is discarded, and only the success or failure of the request picks
            // the action, so the finishing result carries the account and no token.
            getClientTokenUseCase.execute(GetClientTokenUseCase.Params(account.uid, null)).fold(
                onSuccess = { BouncerAction.FinishWithResult(BouncerResult.Success(account, null, true, false, null)) },
                onFailure = { Action.Failed(BouncerError.Thrown(it)) },
            )
        }
}
