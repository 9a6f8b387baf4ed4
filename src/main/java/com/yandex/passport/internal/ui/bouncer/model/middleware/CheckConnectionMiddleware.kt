package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import mvi.Middleware

/**
 * Открывает страницу челленджа из State.
 */
internal class CheckConnectionMiddleware : Middleware<Action> {

    /**
     * Only CheckConnection actions reach the flow. Its unchecked cast depends on this filter.
     */
    override fun accept(actions: Flow<Action>): Flow<Action> {
        return CheckConnectionMiddlewareFlow(
            upstream = actions.filterIsInstance<Action.CheckConnection>(),
            middleware = this,
        )
    }
}
