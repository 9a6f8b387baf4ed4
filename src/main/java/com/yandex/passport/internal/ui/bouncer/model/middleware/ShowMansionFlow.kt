package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Отбирает action `Action.ChallengeLoadingState` для [ShowMansionMiddleware].
 */
internal class ShowMansionFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    /**
     * Drops every item that is not StartLogin, null included, and emits each as ChallengeLoadingState,
     * so the downstream cast holds.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { action ->
            // The route's BouncerWish.StartLogin is this loading state under its other name.
            if (action is BouncerWish.StartLogin) {
                collector.emit(
                    Action.ChallengeLoadingState(
                        properties = action.properties,
                        currentAccount = action.selectedAccount,
                        locationAccount = action.reloginAccount,
                        accounts = action.accounts,
                        editable = action.editable,
                        isRelogin = action.isRelogin,
                        canGoBack = action.allowBack,
                    )
                )
            }
        }
    }
}
