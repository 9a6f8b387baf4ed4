/*
 * Turns each CheckConnection action into two emissions: first a ShowChallenge state carrying the
 * page data, then a finish or failure action. A one-slot shared flow is where the two possible
 * outcomes meet: the page's deferred answer and a timer task both write to it, and whichever
 * writes first decides the result. Actions are handled one at a time, because the next one is not
 * collected until the current wait ends.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import java.util.Timer
import java.util.concurrent.TimeoutException
import kotlin.concurrent.schedule

/**
 * Обработка action `Action.CheckConnection` внутри [CheckConnectionMiddleware].
 */
internal class CheckConnectionMiddlewareFlow(
    private val upstream: Flow<Action>,
    private val middleware: CheckConnectionMiddleware,
) : Flow<BouncerAction> {
    override suspend fun collect(collector: FlowCollector<BouncerAction>) {
        upstream.collect { action ->
            action as Action.CheckConnection

            // Replay of one keeps a value that is written before first() subscribes, so an answer
            // that arrives during the ShowChallenge emit is not lost.
            val resultFlow = MutableSharedFlow<Boolean?>(1)
            val timer = Timer()
            // The countdown starts before ShowChallenge is emitted, so time spent in that emit
            // counts toward the 30 000 ms.
            timer.schedule(TIMEOUT_MS) {
                resultFlow.tryEmit(null)
            }
            val loadingCompletion = LoadingCompletionAdapter(resultFlow)
            // The page's answer (passed or not) comes through the same channel as the end of the wait.
            val answer = action.webCase.flow
            // Only a normal completion writes a result; if the deferred fails or is cancelled,
            // nothing is written and the timer's null decides.
            answer.invokeOnCompletion { failure ->
                @OptIn(ExperimentalCoroutinesApi::class)
                if (failure == null) resultFlow.tryEmit(answer.getCompleted())
            }
            collector.emit(
                Action.ShowChallenge(
                    state = BouncerState.Challenge(
                        uid = action.uid,
                        data = action.webCase,
                        properties = action.properties,
                        loadingCompletion = loadingCompletion,
                    )
                )
            )
            // The page's answer finishes the challenge; at the end of the wait an unanswered check fails.
            val result = try {
                resultFlow.first()
            } finally {
                // Cancelling in finally stops the timer thread whether first() returns or the
                // coroutine is cancelled while waiting.
                timer.cancel()
            }
            // Example: true or false becomes ChallengeFinishAction with that value; null, written
            // by the timer after 30 000 ms, becomes Failed with a TimeoutException.
            collector.emit(
                result?.let { BouncerAction.ChallengeFinishAction(isSuccess = it, forceReAuth = false) }
                    ?: Action.Failed(BouncerError.Thrown(TimeoutException("challenge page: no answer in $TIMEOUT_MS ms")))
            )
        }
    }

    private companion object {
        const val TIMEOUT_MS = 30_000L
    }
}
