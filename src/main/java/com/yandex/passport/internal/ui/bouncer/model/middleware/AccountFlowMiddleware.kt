package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerState

internal class AccountFlowMiddleware(
    val flagRepository: FlagRepository,
    val urlDispatcher: UrlProvider,
    val currentAccountManager: CurrentAccountManager
) : E1.a_2<BouncerAction, BouncerState> {

    /**
     * AccountFlowHandler receives this instance, and the constructor properties are public, so the
     * flag, URL and account dependencies are reachable through it.
     */
    override fun a(actions: U4.s_2<BouncerAction>, state: U4.x_2<BouncerState>): U4.q_2<BouncerAction> =
        R4.I.B(ActionFilterFlow(actions, 1), state, AccountFlowHandler(this, null))
}
