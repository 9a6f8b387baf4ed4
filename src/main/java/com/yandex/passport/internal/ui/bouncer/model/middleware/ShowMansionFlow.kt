package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Отбирает action `Action.ChallengeLoadingState` для [ShowMansionMiddleware].
 */
internal class ShowMansionFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    /**
     * Drops every item that is not ChallengeLoadingState, null included, so the downstream cast
     * holds.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { action ->
            if (action is Action.ChallengeLoadingState) {
                collector.emit(action)
            }
        }
    }
}
