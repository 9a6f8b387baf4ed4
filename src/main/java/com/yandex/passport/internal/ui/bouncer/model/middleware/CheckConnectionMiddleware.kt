/*
 * Picks the CheckConnection actions out of the bouncer's action stream and hands them to
 * CheckConnectionMiddlewareFlow. That flow shows the challenge page and then turns its answer, or
 * thirty seconds without one, into a follow-up action.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import mvi.Middleware

/**
 * Открывает страницу челленджа из State.
 */
internal class CheckConnectionMiddleware : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> {
        // All other action types are dropped here, so this middleware emits nothing for them.
        return CheckConnectionMiddlewareFlow(
            upstream = actions.filterIsInstance<Action.CheckConnection>(),
            middleware = this,
        )
    }
}
