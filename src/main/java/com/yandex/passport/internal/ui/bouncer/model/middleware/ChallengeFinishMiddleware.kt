/*
 * Reacts to finished challenges by chaining two cold flows. The first keeps only the
 * ChallengeFinishAction values from the incoming actions, and the second maps each of them to a
 * routing action or a finishing action.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mvi.Middleware

class ChallengeFinishMiddleware : Middleware<BouncerAction> {
    /**
     * Nothing runs until the returned flow is collected, and each collection of it starts a new
     * collection of actions through both stages.
     */
    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> {
        val finishActions = flow<BouncerAction.ChallengeFinishAction> {
            actions.collect(ChallengeFinishActionFilter(this))
        }
        return flow {
            finishActions.collect(ChallengeFinishMapper(this, this@ChallengeFinishMiddleware))
        }
    }
}
