/*
 * Builds the address of the user menu page: run asks UrlProvider for the environment's URL with
 * the path added and wraps it in Url, and RetryingUseCase hands this same use case to a Task with
 * a timeout, a retry-on-I/O-error policy and a retry limit, for callers that want it repeated.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.domain.ExecutionPolicy
import com.yandex.passport.common.domain.Task
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.UrlProvider
import domain.UseCase

/** The user menu page: [Params.path] on the passport frontend of [Params.environment]. */
class UserMenuUrlUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val urlProvider: UrlProvider,
) : UseCase<UserMenuUrlUseCase.Params, Url>(coroutineDispatchers.io) {
    data class Params(val environment: Environment, val path: String)

    /**
     * runCatching turns an exception from getUrlWithPath or from the Url constructor into a failed
     * Result, so callers get a failure instead of a throw.
     */
    override suspend fun run(params: Params): Result<Url> =
        runCatching { Url(urlProvider.getUrlWithPath(params.environment, params.path)) }

    /** The same, tried again on network errors. */
    class RetryingUseCase(coroutineDispatchers: CoroutineDispatchers, useCase: UserMenuUrlUseCase) :
        Task<Params, Url>(coroutineDispatchers.io, useCase) {
        /**
         * These values are the Task's settings for this use case; the timeout is given as 10_000
         * and at most 2 retries are allowed.
         */
        override var timeout: Long = 10_000
        override var executionPolicy: ExecutionPolicy = ExecutionPolicy.RETRY_ON_IO_ERROR
        override var maxRetries: Int = 2
    }
}
