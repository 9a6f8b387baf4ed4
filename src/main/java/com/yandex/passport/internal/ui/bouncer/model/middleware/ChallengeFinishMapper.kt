/*
 * Second stage of ChallengeFinishMiddleware: turns each finished challenge into the next bouncer
 * action and emits that action to the wrapped collector.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a finished challenge either to routing or to finishing with a no-op result.
 */
internal class ChallengeFinishMapper<T>(
    private val upstream: FlowCollector<T>,
    private val middleware: ChallengeFinishMiddleware
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Accepts only a ChallengeFinishAction; any other value throws ClassCastException, so this
        // mapper must sit behind ChallengeFinishActionFilter.
        val finishAction = value as BouncerAction.ChallengeFinishAction
        // Example: isSuccess true with forceReAuth true emits RouteToCurrentAccount(true), which
        // CurrentAccountMiddleware handles. isSuccess false always ends with NoOpAction, whatever
        // forceReAuth is.
        val mapped: Any = if (finishAction.isSuccess) {
            BouncerAction.RouteToCurrentAccount(finishAction.forceReAuth)
        } else {
            BouncerAction.FinishWithResult(BouncerResult.NoOpAction)
        }
        upstream.emit(
            mapped as T
        )
    }
}
