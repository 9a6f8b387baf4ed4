/*
 * Routes SetCurrentAccount actions to SetCurrentAccountMiddlewareFlow, which calls back into
 * setCurrentAccount to make the chosen account current by its uid.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.usecase.SetCurrentAccountUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import mvi.Middleware

/**
 * Обрабатывает action `Action.SetCurrentAccount` через [SetCurrentAccountUseCase].
 */
internal class SetCurrentAccountMiddleware(
    private val setCurrentAccountUseCase: SetCurrentAccountUseCase,
) : Middleware<BouncerAction> {

    /**
     * Passes only the account's uid to the use case and returns its Result as is; the flow then
     * maps that Result to a done or a failed action.
     */
    suspend fun setCurrentAccount(account: MasterAccount): Result<Unit> {
        return setCurrentAccountUseCase(
            account.uid
        )
    }

    /**
     * Other action types are filtered out before the flow sees them, which lets the flow cast each
     * item without checking it.
     */
    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> {
        return SetCurrentAccountMiddlewareFlow(
            upstream = actions.filterIsInstance<Action.SetCurrentAccount>(),
            middleware = this,
        )
    }
}
