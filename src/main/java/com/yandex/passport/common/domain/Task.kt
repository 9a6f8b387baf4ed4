/*
 * Invoke switches to the task's dispatcher, then calls the use case in a loop until it succeeds,
 * the retries run out or the policy rejects the error. The three abstract properties are read
 * again on every attempt, so a subclass can change them.
 */
package com.yandex.passport.common.domain

import domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Runs [useCase] on [coroutineDispatcher], each attempt within [timeout] ms (0: none), again up
 * to [maxRetries] times while [executionPolicy] says the failure is worth retrying.
 */
abstract class Task<P, R>(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val useCase: UseCase<P, R>,
) {
    abstract var timeout: Long
    abstract var executionPolicy: ExecutionPolicy
    abstract var maxRetries: Int

    suspend operator fun invoke(params: P): Result<R> = withContext(coroutineDispatcher) {
        var attempt = 0
        while (true) {
            val result = try {
                // A timeout is turned into a failed Result with an IOException, so
                // RETRY_ON_IO_ERROR retries it like a network failure. Other exceptions the use
                // case throws leave the loop.
                if (timeout > 0) withTimeout(timeout) { useCase(params) } else useCase(params)
            } catch (e: TimeoutCancellationException) {
                Result.failure(java.io.IOException("timed out after $timeout ms", e))
            }
            val error = result.exceptionOrNull()
            // With maxRetries 2, the use case runs at most three times (attempts 0, 1 and 2).
            if (error == null || attempt >= maxRetries || !executionPolicy.shouldRetry(error)) return@withContext result
            attempt++
        }
        @Suppress("UNREACHABLE_CODE") error("unreachable")
    }
}
