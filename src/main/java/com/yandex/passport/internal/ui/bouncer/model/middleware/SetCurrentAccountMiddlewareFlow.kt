/*
 * For each SetCurrentAccount action, switches the account through the middleware and emits exactly
 * one follow-up: SetCurrentAccountDone with the same account wrapper on success, or Failed
 * wrapping the error on failure.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Обработка action `Action.SetCurrentAccount` внутри [SetCurrentAccountMiddleware].
 */
internal class SetCurrentAccountMiddlewareFlow(
    private val upstream: Flow<Action>,
    private val middleware: SetCurrentAccountMiddleware,
) : Flow<Action> {
    override suspend fun collect(collector: FlowCollector<Action>) {
        // Items are handled in order; the next action waits until this call and its emit have
        // finished.
        upstream.collect { action ->
            action as Action.SetCurrentAccount
            middleware.setCurrentAccount(action.currentAccount.account)
                .onSuccess {
                    collector.emit(Action.SetCurrentAccountDone(action.currentAccount))
                }
                .onFailure {
                    // The failure's throwable is wrapped unchanged, so its type and message reach
                    // whoever handles Failed.
                    collector.emit(Action.Failed(error = BouncerError.Thrown(it)))
                }
        }
    }
}
